/*
 * Checks that PaginationDetailProcessor turns a PaginationDetail's filters, sort criteria, offset,
 * limit and page number into JPA criteria queries that return the expected rows of a small fixed
 * data set. Four artifacts in two projects are written once before the class, and the processor is
 * taken from the CDI container typed for JPAArtifact, or for Object[] rows when several roots are
 * joined. Before each test the configuration mock is stubbed with a batch size of 3, which caps
 * how many rows a page returns. Most tests build a detail with one filter and an ascending title
 * sort through the helpers, then compare the returned titles in order.
 */
package com.galroto.ctf.ejb.processor;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.when;

import com.galroto.ctf.EeContainer;
import com.galroto.ctf.ServerServices;
import com.galroto.ctf.base.util.Triple;
import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.BooleanFilterOperator;
import com.galroto.ctf.common.filter.DateFilterOperator;
import com.galroto.ctf.common.filter.Filter;
import com.galroto.ctf.common.filter.FilterCombiner;
import com.galroto.ctf.common.filter.FilterOperator;
import com.galroto.ctf.common.filter.NumericFilterOperator;
import com.galroto.ctf.common.filter.SortCriteria;
import com.galroto.ctf.common.filter.StringFilterOperator;
import com.galroto.ctf.common.pagination.PaginationDetail;
import com.galroto.ctf.ejb.common.domain.JPAArtifact;
import com.galroto.ctf.ejb.common.domain.JPAProject;
import com.galroto.ctf.ejb.common.domain.RepositoryTest;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.enterprise.util.TypeLiteral;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.criteria.Predicate;

import org.jboss.weld.environment.se.WeldContainer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PaginationDetailProcessorTest {

    private static EntityManagerFactory smFactory;
    private static WeldContainer smContainer;
    private static EntityManager smEm;
    private static PaginationDetailProcessor<Field, JPAArtifact> smProcessor;

    /**
     * Field implementation for the artifact attributes; getFieldName gives the entity attribute
     * name the processor builds its paths from.
     */
    private enum ArtifactField implements Field {
        TITLE("title"), PRIORITY("priority"), CLOSED("closed"), DATE_CREATED("dateCreated");

        private final String mFieldName;

        ArtifactField(String fieldName) {
            mFieldName = fieldName;
        }

        public String getFieldName() {
            return mFieldName;
        }
    }

    private static Date day(int month) {
        // Date.UTC counts years from 1900 and months from 0, so day(2) is midnight UTC on the
        // first of the second month of one fixed year.
        return new Date(Date.UTC(126, month - 1, 1, 0, 0, 0));
    }

    @BeforeClass
    public static void fillDatabaseAndStartContainer() {
        smFactory = RepositoryTest.createFactory();
        smEm = smFactory.createEntityManager();
        smEm.getTransaction().begin();
        // The values make each operator select a different subset: Gamma Bug has a null closed
        // value, and Gamma Bug and Delta story share priority 3.
        smEm.persist(new JPAArtifact("Alpha bug", 1, true, day(1), 1));
        smEm.persist(new JPAArtifact("Beta task", 2, false, day(2), 1));
        smEm.persist(new JPAArtifact("Gamma Bug", 3, null, day(3), 2));
        smEm.persist(new JPAArtifact("Delta story", 3, false, day(4), 2));
        smEm.persist(new JPAProject(1, "Apollo"));
        smEm.persist(new JPAProject(2, "Zephyr"));
        smEm.getTransaction().commit();
        smContainer = EeContainer.start();
        // The TypeLiteral selects the processor by its generic type arguments, which a Class
        // cannot express.
        smProcessor = smContainer.select(new TypeLiteral<PaginationDetailProcessor<Field, JPAArtifact>>() {
        }).get();
    }

    @AfterClass
    public static void stopContainerAndDatabase() {
        smContainer.shutdown();
        smEm.close();
        smFactory.close();
    }

    @Before
    public void configureBatchSize() {
        ServerServices.resetAll();
        Properties configuration = new Properties();
        // A batch size of 3 caps each page; resetAll above removed the previous stubbing, so a
        // fresh ConfigurationDO is returned each time.
        configuration.setProperty("sf.batchSize", "3");
        when(ServerServices.CONFIGURATION.getConfiguration()).thenReturn(new ConfigurationDO(configuration));
    }

    /**
     * Every detail built here sorts by title ascending, which fixes the order the assertions
     * expect.
     */
    private static PaginationDetail<Field, JPAArtifact> detail(Filter<Field>... filters) {
        PaginationDetail<Field, JPAArtifact> detail = new PaginationDetail<>();
        detail.getFilters().addAll(Arrays.asList(filters));
        detail.getSortCriteriaList().add(new SortCriteria<Field>(ArtifactField.TITLE, true));
        return detail;
    }

    private static Filter<Field> filter(ArtifactField field, FilterOperator operator, Object value) {
        return new Filter<Field>(field, operator, value);
    }

    private static List<String> titles(PaginationDetail<Field, JPAArtifact> detail) {
        List<String> titles = new ArrayList<>();
        // Runs the processor's query and keeps only the titles, in result order.
        for (JPAArtifact artifact : smProcessor.processPaginationDetail(smEm, detail, JPAArtifact.class).getResultList()) {
            titles.add(artifact.getTitle());
        }
        return titles;
    }

    private static List<String> titles(ArtifactField field, FilterOperator operator, Object value) {
        return titles(detail(filter(field, operator, value)));
    }

    @Test
    public void booleanFiltersMatchWithAndWithoutNull() {
        // EQUALS true matches only Alpha bug; the OR NULL variants add Gamma Bug, whose closed is
        // null, which plain NOT_EQUALS leaves out.
        assertEquals(Arrays.asList("Alpha bug"), titles(ArtifactField.CLOSED, BooleanFilterOperator.EQUALS, true));
        assertEquals(Arrays.asList("Alpha bug", "Gamma Bug"), titles(ArtifactField.CLOSED, BooleanFilterOperator.EQUALS_OR_NULL, true));
        assertEquals(Arrays.asList("Beta task", "Delta story"), titles(ArtifactField.CLOSED, BooleanFilterOperator.NOT_EQUALS, true));
        assertEquals(Arrays.asList("Beta task", "Delta story", "Gamma Bug"),
                titles(ArtifactField.CLOSED, BooleanFilterOperator.NOT_EQUALS_OR_NULL, true));
    }

    @Test
    public void dateFiltersMatchBeforeAfterAndOn() {
        // day(2) is Beta task's exact creation time, so BEFORE and AFTER exclude it and ON matches
        // only it.
        assertEquals(Arrays.asList("Alpha bug"), titles(ArtifactField.DATE_CREATED, DateFilterOperator.BEFORE, day(2)));
        assertEquals(Arrays.asList("Delta story", "Gamma Bug"), titles(ArtifactField.DATE_CREATED, DateFilterOperator.AFTER, day(2)));
        assertEquals(Arrays.asList("Beta task"), titles(ArtifactField.DATE_CREATED, DateFilterOperator.ON, day(2)));
    }

    @Test
    public void numericFiltersCompare() {
        assertEquals(Arrays.asList("Beta task"), titles(ArtifactField.PRIORITY, NumericFilterOperator.EQUAL, 2));
        // NOT_EQUAL 2 keeps priorities 1, 3 and 3, and the two priority 3 rows come back in title
        // order.
        assertEquals(Arrays.asList("Alpha bug", "Delta story", "Gamma Bug"), titles(ArtifactField.PRIORITY, NumericFilterOperator.NOT_EQUAL, 2));
        assertEquals(Arrays.asList("Alpha bug", "Beta task"), titles(ArtifactField.PRIORITY, NumericFilterOperator.LESS_EQUAL, 2));
        assertEquals(Arrays.asList("Beta task", "Delta story", "Gamma Bug"), titles(ArtifactField.PRIORITY, NumericFilterOperator.GREATER_EQUAL, 2));
        assertEquals(Arrays.asList("Alpha bug"), titles(ArtifactField.PRIORITY, NumericFilterOperator.LESS, 2));
        assertEquals(Arrays.asList("Delta story", "Gamma Bug"), titles(ArtifactField.PRIORITY, NumericFilterOperator.GREATER, 2));
    }

    @Test
    public void stringFiltersMatch() {
        assertEquals(Arrays.asList("Beta task"), titles(ArtifactField.TITLE, StringFilterOperator.EQUALS, "Beta task"));
        assertEquals(3, titles(ArtifactField.TITLE, StringFilterOperator.NOT_EQUALS, "Beta task").size());
        // CONTAINS is case sensitive: bug matches Alpha bug but not Gamma Bug, while the
        // ignore-case variant matches both.
        assertEquals(Arrays.asList("Alpha bug"), titles(ArtifactField.TITLE, StringFilterOperator.CONTAINS, "bug"));
        assertEquals(Arrays.asList("Alpha bug", "Gamma Bug"), titles(ArtifactField.TITLE, StringFilterOperator.CONTAINS_IGNORE_CASE, "BUG"));
        assertEquals(Arrays.asList("Delta story"), titles(ArtifactField.TITLE, StringFilterOperator.STARTS_WITH, "Del"));
        assertEquals(Arrays.asList("Gamma Bug"), titles(ArtifactField.TITLE, StringFilterOperator.ENDS_WITH, "Bug"));
        // IN takes a String array; a value with no row, such as Omega, just adds nothing.
        assertEquals(Arrays.asList("Alpha bug", "Beta task"),
                titles(ArtifactField.TITLE, StringFilterOperator.IN, new String[] {"Alpha bug", "Beta task", "Omega"}));
    }

    @Test
    public void nestedEqualsFiltersAreJoinedByTheirCombiners() {
        // Every filter combines with OR, so the parent's children add Beta task and Gamma Bug to
        // Alpha bug.
        Filter<Field> parent = orTitle("Alpha bug");
        parent.getChildren().add(orTitle("Beta task"));
        parent.getChildren().add(orTitle("Gamma Bug"));
        assertEquals(Arrays.asList("Alpha bug", "Beta task", "Gamma Bug"), titles(detail(parent)));

        // After Gamma Bug is removed, Delta story is nested one level lower under Beta task and
        // still joins the result.
        parent.getChildren().remove(1);
        parent.getChildren().get(0).getChildren().add(orTitle("Delta story"));
        assertEquals(Arrays.asList("Alpha bug", "Beta task", "Delta story"), titles(detail(parent)));

        // With AND on the parent, a title would have to be Alpha bug and also Beta task or Delta
        // story, so nothing matches.
        parent.setFilterCombiner(FilterCombiner.AND);
        assertEquals(Arrays.asList(), titles(detail(parent)));
    }

    private static Filter<Field> orTitle(String title) {
        Filter<Field> filter = filter(ArtifactField.TITLE, StringFilterOperator.EQUALS, title);
        filter.setFilterCombiner(FilterCombiner.OR);
        return filter;
    }

    @Test
    public void pagesAreSortedWithTheDateTieBreakAndCappedByTheBatchSize() {
        PaginationDetail<Field, JPAArtifact> detail = new PaginationDetail<>();
        // Priority descending only: Delta story and Gamma Bug tie at 3 and come back as Delta
        // story then Gamma Bug, and the fourth row is cut off by the batch size of 3.
        detail.getSortCriteriaList().add(new SortCriteria<Field>(ArtifactField.PRIORITY, false));
        assertEquals(Arrays.asList("Delta story", "Gamma Bug", "Beta task"), titles(detail));

        // The page starts at the fourth row, Alpha bug, which agrees with skipping offset plus
        // page times limit rows (1 + 1 × 2 = 3).
        detail.setLimit(2);
        detail.setOffset(1);
        detail.setCurrentPageNumber(1);
        assertEquals(Arrays.asList("Alpha bug"), titles(detail));

        // Limit 10 still yields three rows, because the batch size of 3 caps the page.
        detail.setLimit(10);
        detail.setOffset(0);
        detail.setCurrentPageNumber(0);
        assertEquals(3, titles(detail).size());
        // The count query counts the filtered rows: Gamma Bug and Delta story have a priority
        // above 2.
        assertEquals(Long.valueOf(2), smProcessor.processPaginationDetailReturnCountQuery(smEm,
                detail(filter(ArtifactField.PRIORITY, NumericFilterOperator.GREATER, 2)), JPAArtifact.class).getSingleResult());
    }

    @Test
    public void queriesOverSeveralRootsAreJoinedByTheCallBack() {
        // LinkedHashMap keeps title and dateCreated as the first two columns, so the project title
        // lands in column 2.
        Map<String, String> artifactSelection = new LinkedHashMap<>();
        artifactSelection.put("title", "title");
        artifactSelection.put("dateCreated", "dateCreated");
        Map<String, String> projectSelection = new HashMap<>();
        projectSelection.put("projectTitle", "projectTitle");
        // Each triple gives a root alias, its entity class and the attributes selected from that
        // root.
        List<Triple<String, Class<? extends com.galroto.ctf.server.user.jpa.JPAObject>, Map<String, String>>> criteria =
                Arrays.asList(new Triple<>("artifact", JPAArtifact.class, artifactSelection),
                        new Triple<>("project", JPAProject.class, projectSelection));
        // The callback gets the criteria builder and the roots by alias, and returns the join
        // condition on projectId.
        CriteriaCallBack join = (builder, roots) -> new Predicate[] {
            builder.equal(roots.get("artifact").get("projectId"), roots.get("project").get("projectId"))};
        PaginationDetail<Field, Object[]> detail = new PaginationDetail<>();
        // The filter's field is a lambda naming projectTitle, an attribute of the project root,
        // not of the artifact.
        detail.getFilters().add(new Filter<Field>(() -> "projectTitle", StringFilterOperator.EQUALS, "Zephyr"));
        PaginationDetailProcessor<Field, Object[]> processor = smContainer.select(
                new TypeLiteral<PaginationDetailProcessor<Field, Object[]>>() {
                }).get();

        // Zephyr is project 2, which holds Gamma Bug and Delta story; Delta story comes first, and
        // the count variant reports the same two rows.
        List<Object[]> rows = new ArrayList<>(processor.processPaginationDetail(smEm, detail, Object[].class, criteria, join)
                .getResultList());
        assertEquals(2, rows.size());
        assertEquals("Delta story", rows.get(0)[0]);
        assertEquals("Zephyr", rows.get(0)[2]);
        assertEquals(2, processor.processPaginationDetailReturnCount(smEm, detail, Object[].class, criteria, join));
    }
}
