package com.galroto.ctf.common.util;

import com.jalvinex.sf.common.util.AdapterParamTypeUtil;
import com.jalvinex.sf.server.services.integration.ExternalSystemDO;
import com.jalvinex.sf.server.types.NamedValue;
import com.jalvinex.sf.server.types.NamedValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Utility class operates on SFEE adapter parameters.
 */
public class AdapterParameterValidationUtil {

    /**
     * The candidate param names for repositories' category looks like RepoCategory_Display_0,
     * RepoCategory_Display_1, RepoCategory_Display_2, ..., and so on.
     */
    private static final Pattern REPO_CATEGORY_PARAM_NAME_PATTERN = Pattern.compile("RepoCategory_Display_\\d+");

    /**
     * As util class.
     */
    private AdapterParameterValidationUtil() {
    }

    /**
     * Check whether the given param's type matches what is given in the adapterParamTypes.
     *
     * @param adapterParamTypes param types mapping (param name -> param type)
     * @param paramName         the param name
     * @param paramValue        the param value
     * @return true if valid, false otherwise
     * @throws IllegalArgumentException if adapterParamTypes is null
     */
    public static boolean isValid(NamedValue[] adapterParamTypes, String paramName, String paramValue) {
        // A null type table fails here with IllegalArgumentException; a null name or value is
        // passed on to the lookup as is.
        checkNull(adapterParamTypes, "The adapterParamTypes cannot be null");
        return isValidParam(adapterParamTypes, paramName, paramValue);
    }

    /**
     * Check whether the repository category has duplicates, and if there is any duplicated repository category, throw the
     * given exception.
     *
     * @param parameters the external system adapter parameters that user specifies
     * @param exception  a lambda that takes the duplicated repository category and returns an exception
     * @param <T>        the type of exception
     * @throws T throws the exception if duplicated repository category is found
     */
    public static <T extends Exception> void throwIfDuplicateRepoCategory(Map<String, String> parameters,
                                                                          Function<String, T> exception) throws T {
        // A null map is treated as having no duplicates, so nothing is thrown.
        if (parameters != null) {
            Set<String> container = new HashSet<>();
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (isRepoCategoryParam(entry.getKey())) {
                    // Only RepoCategory_Display_N values are compared; other params may share
                    // values. The first repeated value found is reported, so which one depends on
                    // the map's iteration order.
                    if (!container.add(entry.getValue())) {
                        throw exception.apply(entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * Remove all params whose names match RepoCategory_Display_\d+ .
     *
     * @param paramsFromUser adapter parameters from user input
     * @return removed adapter params, a copy
     */
    public static NamedValue[] removeRepoCategoryDisplayParams(NamedValue[] paramsFromUser) {
        checkNull(paramsFromUser, "The params cannot be null");

        List<NamedValue> result = new ArrayList<>();
        // A null element in the array raises NullPointerException at getName().
        for (NamedValue param : paramsFromUser) {
            // Entries with a null name are kept because they never match the category pattern.
            if (!isRepoCategoryParam(param.getName())) {
                result.add(new NamedValue(param));
            }
        }

        return result.toArray(new NamedValue[0]);
    }

    /**
     * Appends the repository category display params already stored for the external system to the params
     * given by the user.
     *
     * @param paramsFromUser adapter parameters from user.
     * @param systemData     external system data
     * @return full adapter parameters to use, including the existing repository categories.
     */
    public static NamedValues mergeWithExistingRepoCategoryDisplayParams(NamedValues paramsFromUser,
                                                                         ExternalSystemDO systemData) {
        checkNull(paramsFromUser, "The params cannot be null");
        checkNull(systemData, "The systemData cannot be null");

        // User params come first, then the stored category params. Nothing is deduplicated by
        // name, so a category name given by the user can appear twice.
        List<NamedValue> result = new ArrayList<>(Arrays.asList(paramsFromUser.toAlphabetizedArray()));

        NamedValues existingParams = systemData.getAdapterParams();
        // A system with no stored params yields just the user's params.
        if (existingParams != null) {
            for (NamedValue param : existingParams.toAlphabetizedArray()) {
                if (isRepoCategoryParam(param.getName())) {
                    result.add(param);
                }
            }
        }

        return new NamedValues(result.toArray(new NamedValue[0]));
    }

    private static boolean isRepoCategoryParam(String paramName) {
        // Null never matches. matches() needs the whole name, with at least one digit, so
        // RepoCategory_Display_12 counts but RepoCategory_Display_ and RepoCategory_Display_1x do
        // not.
        return paramName != null && REPO_CATEGORY_PARAM_NAME_PATTERN.matcher(paramName).matches();
    }

    private static boolean isValidParam(NamedValue[] adapterParamTypes, String givenParamName,
                                        String givenParamValue) {
        // Only the first type entry whose name equals the given name counts. A declared type takes
        // precedence over the isCSVN and category fallbacks below. A validate result of 1 is
        // success; any other code counts as invalid.
        Optional<Boolean> result = Arrays.stream(adapterParamTypes).filter(e -> Objects.equals(e.getName(),
                givenParamName)).limit(1)
                .map(NamedValue::getValue)
                .findFirst()
                .map(paramType -> AdapterParamTypeUtil.validate(paramType, givenParamValue) == 1);
        if (result.isPresent()) {
            return result.get();
        } else if ("isCSVN".equals(givenParamName)) {
            int validationResult = AdapterParamTypeUtil.validate("boolean", givenParamValue);
            return validationResult == 1;
        } else if (isRepoCategoryParam(givenParamName)) {
            int validationResult = AdapterParamTypeUtil.validate("string", givenParamValue);
            return validationResult == 1;
        }
        return false;
    }

    private static void checkNull(Object input, String msg) {
        if (input == null) {
            throw new IllegalArgumentException(msg);
        }
    }
}
