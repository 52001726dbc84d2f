/*
 * Builds detached JPAUser entities from the two user transfer shapes, UserDO and UserRow. Each
 * copies scalar fields across and converts guid-bearing keys to their guid strings. Each turns the
 * license list into a fresh set of JPAUserLicense children linked back to the new user. The status
 * is stored both as its string form and as a UserStatus converted by fromSaturn. The UserDO path
 * copies more fields than the UserRow path.
 */
package com.galroto.ctf.ejb;

import com.galroto.ctf.common.server.types.UserStatus;
import com.galroto.ctf.server.user.jpa.JPAUser;
import com.galroto.ctf.server.user.jpa.JPAUserLicense;
import com.jalvinex.sf.common.util.LicenseType;
import com.jalvinex.sf.server.services.user.UserDO;
import com.jalvinex.sf.server.services.user.UserRow;

import java.util.HashSet;
import java.util.Set;

public class GetUserDOAndUserRow {

  /**
   * Id, locale, time zone, status and the license list are dereferenced without null checks, so
   * any of them being null throws NullPointerException. The profile file key is the only optional
   * reference here.
   */
  public static JPAUser getUserDO(UserDO userDO) {
    JPAUser jpaUser = new JPAUser();
    jpaUser.setSurrogateId(userDO.getUserSurrogateId());
    jpaUser.setId(userDO.getId().getGuid());
    jpaUser.setUsername(userDO.getUsername());
    jpaUser.setEmail(userDO.getEmail());
    jpaUser.setAlternateEmail1(userDO.getAlternateEmail1());
    jpaUser.setAlternateEmail2(userDO.getAlternateEmail2());
    jpaUser.setAlternateEmail3(userDO.getAlternateEmail3());
    jpaUser.setFullName(userDO.getFullName());
    jpaUser.setCompanyName(userDO.getCompanyName());
    jpaUser.setSuperUser(userDO.getIsSuperUser());
    jpaUser.setRestrictedUser(userDO.getIsRestrictedUser());
    jpaUser.setLocale(userDO.getLocale().toString());
    if (userDO.getProfileFileKey() != null) {
      jpaUser.setProfileRawFileKey(userDO.getProfileFileKey().getGuid());
    }
    jpaUser.setDetail(userDO.getDetail());
    jpaUser.setLastPasswordChange(userDO.getLastPasswordChange());
    jpaUser.setLastModifiedById(userDO.getLastModifiedBy());
    jpaUser.setCreatedById(userDO.getCreatedBy());
    jpaUser.setTimeZone(userDO.getTimeZone().toString());
    jpaUser.setVersion(userDO.getVersion());
    // Each license gets its own child entity pointing back at jpaUser. The HashSet relies on
    // JPAUserLicense equality to drop duplicates.
    Set<JPAUserLicense> userLicenses = new HashSet<JPAUserLicense>();
    for (LicenseType license : userDO.getLicenseType()) {
      JPAUserLicense userLicense = new JPAUserLicense();
      userLicense.setUser(jpaUser);
      userLicense.setLicenseType(license.toString());
      userLicenses.add(userLicense);
    }
    jpaUser.setUserLicenses(userLicenses);
    jpaUser.setStatus(userDO.getStatus().toString());
    // UserDO's status is converted through its numeric getValue(), while the string column above
    // uses toString().
    jpaUser.setUserStatus(UserStatus.fromSaturn(userDO.getStatus().getValue()));
    jpaUser.setActivationCode(userDO.getActivationCode());
    jpaUser.setDateLastModified(userDO.getLastModifiedDate());
    return jpaUser;
  }

  /**
   * Copies only identity, contact, flag, locale, version, license and status fields. Detail, time
   * zone, password change, creator, modifier, activation code and modified date stay unset on the
   * result.
   */
  public static JPAUser getUserRow(UserRow userRow) {
    JPAUser jpaUser = new JPAUser();
    jpaUser.setSurrogateId(userRow.getSurrogateId());
    jpaUser.setId(userRow.getId().getGuid());
    jpaUser.setUsername(userRow.getUsername());
    jpaUser.setEmail(userRow.getEmail());
    jpaUser.setAlternateEmail1(userRow.getAlternateEmail1());
    jpaUser.setAlternateEmail2(userRow.getAlternateEmail2());
    jpaUser.setAlternateEmail3(userRow.getAlternateEmail3());
    jpaUser.setFullName(userRow.getFullName());
    jpaUser.setCompanyName(userRow.getCompanyName());
    jpaUser.setSuperUser(userRow.getIsSuperUser());
    // The restricted flag and locale are copied only when present, leaving the entity defaults
    // otherwise.
    if (userRow.getIsRestrictedUser() != null) {
      jpaUser.setRestrictedUser(userRow.getIsRestrictedUser());
    }
    if (userRow.getLocale() != null) {
      jpaUser.setLocale(userRow.getLocale().toString());
    }
    jpaUser.setVersion(userRow.getVersion());
    Set<JPAUserLicense> userLicenses = new HashSet<JPAUserLicense>();
    // Row license types are already strings, so they are stored without conversion.
    for (String license : userRow.getLicenseType()) {
      JPAUserLicense userLicense = new JPAUserLicense();
      userLicense.setUser(jpaUser);
      userLicense.setLicenseType(license);
      userLicenses.add(userLicense);
    }
    jpaUser.setUserLicenses(userLicenses);
    jpaUser.setStatus(userRow.getStatus().toString());
    // The row status is passed to fromSaturn directly, not through a getValue() call.
    jpaUser.setUserStatus(UserStatus.fromSaturn(userRow.getStatus()));
    return jpaUser;
  }

}
