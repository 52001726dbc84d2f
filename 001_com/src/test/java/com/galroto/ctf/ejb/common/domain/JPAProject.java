/*
 * Second test entity, stored in test_project, whose assigned projectId is matched against
 * JPAArtifact's projectId in queries over several roots.
 */
package com.galroto.ctf.ejb.common.domain;

import com.galroto.ctf.server.user.jpa.JPAObject;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A second test entity, for queries over several roots.
 */
@Entity
@Table(name = "test_project")
public class JPAProject extends JPAObject {

    private static final long serialVersionUID = 1L;

    /**
     * Not generated: the constructor sets it.
     */
    @Id
    private Integer projectId;

    private String projectTitle;

    public JPAProject() {
    }

    public JPAProject(Integer projectId, String projectTitle) {
        this.projectId = projectId;
        this.projectTitle = projectTitle;
    }
}
