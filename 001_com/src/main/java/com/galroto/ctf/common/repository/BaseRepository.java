/*
 * Generic persistence contract for one entity type T. It is backed by a JPA EntityManager that
 * callers can read or replace, and covers create, edit, remove, lookup by id, full and ranged
 * listing, counting and flushing. It also has a touch of a CTFObject that can fail with
 * VersionMismatchException, and a delete of a CTFObject on behalf of a user.
 */
package com.galroto.ctf.common.repository;

import com.galroto.ctf.common.CTFObject;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.exceptions.VersionMismatchException;
import com.jalvinex.sf.server.services.user.UserDO;

import java.util.List;

import javax.persistence.EntityManager;

public interface BaseRepository<T> {
  /**
   * Shared cap on the number of items in one IN clause, visible to every repository through this
   * interface.
   */
  public static final int IN_CLAUSE_MAX_ITEMS_LIMIT = 1000;
  
  EntityManager getEntityManager();
  
  void setEntityManager(final EntityManager entityManager);

  void create(T entity);

  void edit(T entity);

  void remove(T entity);

  T find(String id);
  
  T findById(String id) throws NoSuchObjectException;
  
  List<T> findAll();

  List<T> findRange(int[] range);

  int count();
  
  void touch(UserDO user, int version, CTFObject ctfObject) throws VersionMismatchException;
  
  void delete(UserDO user, CTFObject ctfObject);
  
  void flush();
}
