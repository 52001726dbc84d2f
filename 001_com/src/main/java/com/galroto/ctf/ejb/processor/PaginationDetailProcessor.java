package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.base.util.Triple;
import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.pagination.PaginationDetail;
import com.galroto.ctf.server.user.jpa.JPAObject;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

/**
 *
 * @param <F> F of type {@link com.galroto.ctf.common.field.Field}
 */
public interface PaginationDetailProcessor<F extends Field, T> {

    /* This method processes the PaginationDetail and gives the corresponding
     * TypedQuery as output.
     * This is used by case when both paging and searching is enabled
    */
    public TypedQuery<? extends T> processPaginationDetail(EntityManager em,
            PaginationDetail<F, T> paginationDetail, Class<? extends T> domainClass);

    /* This method processes the PaginationDetail and gives the corresponding
     * TypedQuery for multi-select as output.
     * This is used by case when both paging and searching is enabled for Grid
      *@param criteriaList contains list of 'alias used for returned object' , 'table to be used in the query' and a map containing
      * each of the returned field map paired with its actual name in the table
      * @param criteriaFunction used to write own JPA 'where' criteria
      * example criteriaList (can be one or multiple elements):
            {"projection", Project.class,
                {"pk", "projectId"}
                {"projectId", "projectExternalId"}
                {"projectTitle", "projectTitle"}}
            {"assoc", ProjectAssociation.class,
                {"tracker", "associatedTrackerId"}}
          this would retrieve result set (record) in the form of Object [] (as multiselect is used) where Objects[0] to
          Objects[2] would contain details from table Project, with Objects[3] containing detail from table ProjectAssociation

    */
    public TypedQuery<? extends T> processPaginationDetail(EntityManager em,
            PaginationDetail<F, T> paginationDetail, Class<? extends T> domainClass,
            List<Triple<String, Class<? extends JPAObject>, Map<String, String>>> criteriaList, CriteriaCallBack criteriaFunction);


    /* This method processes the PaginationDetail and gives a TypedQuery
     * which calculates the total number of the results since pagination
     * is enabled thus results are split in pages
     */
    public TypedQuery<Long> processPaginationDetailReturnCountQuery(EntityManager em,
            PaginationDetail<F, T> paginationDetail, Class<? extends T> domainClass);

    /* This method processes the PaginationDetail and gives the integer number of the results
     * This gives the count of records from the combined table as per the user-provided JPA 'where' clause
       Note: this function should be used over processPaginationDetailReturnCountQuery(),
       when a join needs to be made with another table (multiselect)
      *@param criteriaList contains list of 'alias used for returned object' , 'table to be used in the query' and a map containing
      * each of the returned field map paired with its actual name in the table
      * @param criteriaFunction used to write own JPA 'where' criteria
      * example criteriaList (can be one or multiple elements):
            {"projection", Project.class,
                {"pk", "projectId"}
                {"projectId", "projectExternalId"}
                {"projectTitle", "projectTitle"}}
            {"assoc", ProjectAssociation.class,
                {"tracker", "associatedTrackerId"}}

    */   public int processPaginationDetailReturnCount(EntityManager em,
            PaginationDetail<F, T> paginationDetail, Class<? extends T> domainClass,
            List<Triple<String, Class<? extends JPAObject>, Map<String, String>>> criteriaList, CriteriaCallBack criteriaFunction);

}
