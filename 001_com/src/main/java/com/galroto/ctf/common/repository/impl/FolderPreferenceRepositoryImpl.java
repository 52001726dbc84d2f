/*
 * JPA repository for FolderPreference entities. Creation fills a new entity from its arguments and
 * hands it to the inherited create. The lookups run named queries through the EntityManager taken
 * from the base class, binding folder and user ids.
 */
package com.galroto.ctf.common.repository.impl;

import com.galroto.ctf.common.model.FolderPreference;
import com.galroto.ctf.common.repository.BaseRepositoryImpl;
import com.galroto.ctf.common.repository.FolderPreferenceRepository;
import com.jalvinex.sf.server.types.FolderKey;

import java.util.List;

import javax.enterprise.context.Dependent;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Dependent
public class FolderPreferenceRepositoryImpl extends BaseRepositoryImpl<FolderPreference> implements
    FolderPreferenceRepository {

  /**
   * The entity class passed up lets the inherited generic operations target FolderPreference.
   */
  public FolderPreferenceRepositoryImpl() {
    super(FolderPreference.class);
  }

  @Override
  public FolderPreference create(final String name, final FolderKey folderKey, final String userId,
      final String visibleColumns, final boolean defaultPreference, final String sortColumns,
      final String sortOrders) {
    FolderPreference fPreference = new FolderPreference();
    fPreference.setName(name);
    // Only the folder's guid is stored, so a null folderKey fails here with NullPointerException
    // before anything is persisted.
    fPreference.setFolderId(folderKey.getGuid());
    fPreference.setUserId(userId);
    fPreference.setVisibleColumns(visibleColumns);
    fPreference.setDefaultPreference(defaultPreference);
    fPreference.setSortColumns(sortColumns);
    fPreference.setSortOrders(sortOrders);
    // The same instance is returned after the base create, so callers see whatever state that
    // create leaves on it.
    super.create(fPreference);
    return fPreference;
  }

  @Override
  public FolderPreference findDefaultFolderPreference(final String folderId, final String userId) {
    TypedQuery<FolderPreference> query =
        getEntityManager().createNamedQuery("FolderPreference.findDefaultFolderPreference",
            FolderPreference.class);
    query.setParameter("folderId", folderId);
    query.setParameter("userId", userId);
    // Per JPA, getSingleResult throws NoResultException when no row matches and
    // NonUniqueResultException when more than one does; neither is caught here.
    return query.getSingleResult();
  }

  @Override
  public FolderPreference findFolderPreferenceByNameUserAndFolder(final String name,
      final String userId, final String folderId) {
    TypedQuery<FolderPreference> query =
        getEntityManager().createNamedQuery(
            "FolderPreference.findFolderPreferenceByNameUserAndFolder", FolderPreference.class);
    query.setParameter("name", name);
    query.setParameter("folderId", folderId);
    query.setParameter("userId", userId);
    return query.getSingleResult();
  }

  @Override
  public List<FolderPreference> findAllFolderPreferences(final FolderKey folderKey,
      final String userId) {
    String namedQuery = "FolderPreference.findAllFolderPreferences";
    // An untyped Query is used here, so the returned list is an unchecked conversion to
    // List<FolderPreference>.
    Query query = getEntityManager().createNamedQuery(namedQuery);
    query.setParameter("folderId", folderKey.getGuid());
    query.setParameter("userId", userId);
    return query.getResultList();
  }
}
