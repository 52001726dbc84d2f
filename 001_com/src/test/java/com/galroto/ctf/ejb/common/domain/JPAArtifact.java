/*
 * Test entity stored in test_artifact, with an id drawn from its own sequence, a timestamp
 * creation date and a projectId that the join tests match against JPAProject. The named query
 * JPAArtifact.byTitle selects rows by exact title and is the one RepositoryTest's repository runs.
 */
package com.galroto.ctf.ejb.common.domain;

import com.galroto.ctf.server.user.jpa.JPAObject;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A test entity as the server's entities are made.
 */
@Entity
@Table(name = "test_artifact")
@NamedQuery(name = "JPAArtifact.byTitle", query = "select a from JPAArtifact a where a.title = :title")
public class JPAArtifact extends JPAObject {

    private static final long serialVersionUID = 1L;

    /**
     * allocationSize 1 draws each id from test_artifact_seq one at a time instead of reserving
     * blocks.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "artifact_seq")
    @SequenceGenerator(name = "artifact_seq", sequenceName = "test_artifact_seq", allocationSize = 1)
    private Integer id;

    private String title;

    private Integer priority;

    /**
     * Boxed so a row can hold a null closed value, which the OR NULL boolean filters are tested
     * against.
     */
    private Boolean closed;

    @Temporal(TemporalType.TIMESTAMP)
    private Date dateCreated;

    private Integer projectId;

    /**
     * JPA needs the no-argument constructor to build loaded instances.
     */
    public JPAArtifact() {
    }

    /**
     * The id stays null until persist fills it from the sequence.
     */
    public JPAArtifact(String title, Integer priority, Boolean closed, Date dateCreated, Integer projectId) {
        this.title = title;
        this.priority = priority;
        this.closed = closed;
        this.dateCreated = dateCreated;
        this.projectId = projectId;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
