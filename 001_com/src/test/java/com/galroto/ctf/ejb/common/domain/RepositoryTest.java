/*
 * Checks JPARepository's create, update, find and remove, its collection splitting, and the
 * sequence id generator against a real database opened through the ctf-model persistence unit. The
 * factory is opened once per class; createFactory is also used by PaginationDetailProcessorTest,
 * so both share the same connection settings. Writes run in explicit transactions on a fresh
 * EntityManager handed to the repository.
 */
package com.galroto.ctf.ejb.common.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galroto.ctf.common.server.types.ObjectType;
import com.galroto.ctf.ejb.generator.SequenceIdGenerator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RepositoryTest {

    private static EntityManagerFactory smFactory;

    /**
     * Smallest concrete repository: adds a finder that runs the named query through the
     * repository's caching query helper.
     */
    public static class ArtifactRepository extends JPARepository {
        public List<JPAArtifact> findByTitle(String title) {
            return createNamedQueryWithCache("JPAArtifact.byTitle", JPAArtifact.class).setParameter("title", title)
                    .getResultList();
        }
    }

    /**
     * Opens the test persistence unit on the test database, through the profiling driver.
     */
    public static EntityManagerFactory createFactory() {
        Map<String, String> connection = new HashMap<>();
        // Each connection setting can be overridden with a system property; the defaults point at
        // a local PostgreSQL database.
        connection.put("hibernate.connection.url", System.getProperty("test.db.url", "jdbc:postgresql://127.0.0.1:5432/test"));
        connection.put("hibernate.connection.username", System.getProperty("test.db.user", "postgres"));
        connection.put("hibernate.connection.password", System.getProperty("test.db.password", ""));
        return Persistence.createEntityManagerFactory("ctf-model", connection);
    }

    @BeforeClass
    public static void openDatabase() {
        smFactory = createFactory();
    }

    @AfterClass
    public static void closeDatabase() {
        smFactory.close();
    }

    @Test
    public void entitiesAreCreatedUpdatedFoundAndRemoved() {
        EntityManager em = smFactory.createEntityManager();
        ArtifactRepository repository = new ArtifactRepository();
        // The repository works on the EntityManager it is given, so the test begins and commits
        // the transactions itself.
        repository.setEntityManager(em);
        em.getTransaction().begin();
        JPAArtifact artifact = new JPAArtifact("first", 1, false, new Date(), 1);
        // newJPAObject and updateJPAObject run inside the open transaction, so the commit below
        // writes both the new row and the new title.
        repository.newJPAObject(artifact);
        artifact.setTitle("renamed");
        repository.updateJPAObject(artifact);
        em.getTransaction().commit();
        // Clearing detaches every entity, so the finder reads from the database instead of
        // returning the instance already held.
        em.clear();

        List<JPAArtifact> found = repository.findByTitle("renamed");
        assertEquals(1, found.size());
        assertEquals(artifact.getId(), found.get(0).getId());
        // The untyped variant of the named query helper returns the same single row.
        assertEquals(1, repository.createNamedQueryWithCache("JPAArtifact.byTitle").setParameter("title", "renamed")
                .getResultList().size());

        em.getTransaction().begin();
        repository.removeJPAObject(found.get(0));
        em.getTransaction().commit();
        // After the removal is committed, find returns null for that id.
        assertNull(em.find(JPAArtifact.class, artifact.getId()));
        em.close();
    }

    @Test
    public void collectionsAreSplitIntoChunksOfTheLimit() {
        Repository repository = new ArtifactRepository();
        List<String> small = Arrays.asList("a", "b");
        // A collection no larger than the limit comes back as the same instance, not a copy.
        assertSame(small, repository.splitCollection(small, 2).get(0));
        // Five elements with limit 2 give chunks of 2, 2 and 1, in order.
        List<Collection<String>> chunks = repository.splitCollection(Arrays.asList("a", "b", "c", "d", "e"), 2);
        assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c", "d"), Arrays.asList("e")), chunks);
    }

    @Test
    public void idsComeFromTheEntitysGenerator() throws Exception {
        EntityManager em = smFactory.createEntityManager();
        SequenceIdGenerator generator = new SequenceIdGenerator();
        // The generator's entityManager field is set by reflection, as no container injects it
        // here.
        java.lang.reflect.Field field = SequenceIdGenerator.class.getDeclaredField("entityManager");
        field.setAccessible(true);
        field.set(generator, em);
        // Ids are the ObjectType's prefix followed by a sequence number, e.g. artf followed by
        // digits.
        String first = generator.generateId(new ObjectType("Artifact", "artf"));
        String second = generator.generateId(new ObjectType("Artifact", "artf"));
        assertTrue(first, first.matches("artf\\d+"));
        // substring(4) strips artf; consecutive calls take consecutive numbers, and
        // generateSurrogateId returns the next number again as a plain int.
        assertEquals(Integer.parseInt(first.substring(4)) + 1, Integer.parseInt(second.substring(4)));
        assertEquals(Integer.parseInt(second.substring(4)) + 1, generator.generateSurrogateId("Artifact"));
        em.close();
    }
}
