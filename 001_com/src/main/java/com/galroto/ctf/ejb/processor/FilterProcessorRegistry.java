package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.BooleanFilterOperator;
import com.galroto.ctf.common.filter.DateFilterOperator;
import com.galroto.ctf.common.filter.FilterOperator;
import com.galroto.ctf.common.filter.NumericFilterOperator;
import com.galroto.ctf.common.filter.StringFilterOperator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

/**
 * <p>Registers all the filter criteria processors.</p>
 *
 */
@Dependent
public class FilterProcessorRegistry<F extends Field, T> {
    @Inject
    private BooleanFilterProcessor<F, T> booleanFilterProcessor;
    @Inject
    private StringFilterProcessor<F, T> stringFilterProcessor;
    @Inject
    private DateFilterProcessor<F, T> dateFilterProcessor;
    @Inject
    private NumericFilterProcessor<F, T> numericFilterProcessor;

    /**
     * Keyed by operator enum constant. Constants with the same name in different enums, such as
     * EQUALS, are distinct keys.
     */
    private Map<FilterOperator, FilterProcessor<Field, T>> registry;

    /**
     * Default non-arg constructor.
     */
    private FilterProcessorRegistry() {
        // ConcurrentHashMap rejects null keys, so getFilterProcessor(null) throws
        // NullPointerException.
        registry = new ConcurrentHashMap<FilterOperator, FilterProcessor<Field, T>>();
    }

    /**
     * Initialize the registry.
     */
    @PostConstruct
    public void initialize() {
        //For each filter operators, map them to their respective filter
        for (BooleanFilterOperator booleanFilterOperator : BooleanFilterOperator.values()) {
            // This runs after injection, so the processor fields are set; the constructor could
            // not fill the map.
            registerFilterProcessor(booleanFilterOperator, booleanFilterProcessor);
        }
        for (StringFilterOperator stringFilterOperator : StringFilterOperator.values()) {
            registerFilterProcessor(stringFilterOperator, stringFilterProcessor);
        }
        for (DateFilterOperator dateFilterOperator : DateFilterOperator.values()) {
            registerFilterProcessor(dateFilterOperator, dateFilterProcessor);
        }
        for (NumericFilterOperator numericFilterOperator : NumericFilterOperator.values()) {
            registerFilterProcessor(numericFilterOperator, numericFilterProcessor);
        }
    }

    /**
     * Helper method to register a filter processor and operator combination
     *
     * @param filterOperator    operator
     * @param filterProcessor   filter
     */
    private void registerFilterProcessor(FilterOperator filterOperator, FilterProcessor<Field, T> filterProcessor) {
        registry.put(filterOperator, filterProcessor);
    }

    /**
     * Returns the appropriate filter processor for the given filter criteria
     *
     * @param filterOperator   input filter operator
     * @return filter processor
     */
    public FilterProcessor<Field, T> getFilterProcessor(FilterOperator filterOperator) {
        // Returns null for an operator that is not in one of the four enums.
        return registry.get(filterOperator);
    }
}
