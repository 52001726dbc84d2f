/*
 * Repository for per-user, per-folder column and sort preferences, adding creation from raw values
 * and lookups by folder and user.
 */
package com.galroto.ctf.common.repository;

import com.galroto.ctf.common.model.FolderPreference;
import com.jalvinex.sf.server.types.FolderKey;

import java.util.List;

public interface FolderPreferenceRepository extends BaseRepository<FolderPreference> {
  public FolderPreference create(String name, FolderKey folderKey, String userId, String visibleColumns, boolean defaultPreference,
      String sortColumns, String sortOrders);
  
  public FolderPreference findDefaultFolderPreference(String folderId, String userId); 

  /**
   * The implementation binds this first argument to the query's name parameter.
   */
  public FolderPreference findFolderPreferenceByNameUserAndFolder(String columns, String userId,
      String folderId);
  
  public List<FolderPreference> findAllFolderPreferences(FolderKey folderKey, String userId);
}
