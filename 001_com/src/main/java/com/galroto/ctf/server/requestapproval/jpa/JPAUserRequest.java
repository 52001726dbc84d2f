/*
 * Adapts a UserRequestDO to the UserRequest interface, so every getter and setter reads or writes
 * the wrapped object and the adapter keeps no other state. Most properties pass straight through.
 * Locale, time zone, type and id are converted between the string or domain form the interface
 * uses and the types the data object stores. The no-argument constructor starts from a new empty
 * UserRequestDO. The other constructor wraps the object it is given.
 */
package com.galroto.ctf.server.requestapproval.jpa;

import com.galroto.ctf.common.server.requestapproval.domain.UserRequest;
import com.galroto.ctf.common.server.types.ObjectType;
import com.jalvinex.sf.common.Localizer;
import com.jalvinex.sf.server.services.user.UserRequestDO;
import com.jalvinex.sf.server.types.RequestKey;
import com.jalvinex.sf.server.types.TimeZoneHandler;

import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class JPAUserRequest implements UserRequest, Serializable {
    
    private static final long serialVersionUID = -1775588327814803532L;

    /**
     * The constructor stores the passed object itself, not a copy, so changes made here and
     * through the caller's reference affect the same data.
     */
    final UserRequestDO userRequestDO;


    public JPAUserRequest(UserRequestDO userRequestDO) {
        this.userRequestDO = userRequestDO;
    }
    
    public JPAUserRequest() {
        this.userRequestDO = new UserRequestDO();
    }

    @Override
    public String getRequestType() {
        return userRequestDO.getRequestType();
    }

    @Override
    public void setRequestType(String requestType) {
        userRequestDO.setRequestType(requestType);
    }

    @Override
    public String getUsername() {
        return userRequestDO.getUsername();
    }

    @Override
    public void setUsername(String username) {
        userRequestDO.setUsername(username);
    }

    @Override
    public String getEmail() {
        return userRequestDO.getEmail();
    }

    @Override
    public void setEmail(String email) {
        userRequestDO.setEmail(email);
    }

    @Override
    public String getFullName() {
        return userRequestDO.getFullName();
    }

    @Override
    public void setFullName(String fullName) {
        userRequestDO.setFullName(fullName);
    }

    @Override
    public String getCompanyName() {
        return userRequestDO.getCompanyName();
    }

    @Override
    public void setCompanyName(String companyName) {
        userRequestDO.setCompanyName(companyName);
    }

    @Override
    public String getLocale() {
        // Returns the Locale's toString form, e.g. en_US. If the data object holds no locale, this
        // call fails with a NullPointerException.
        return userRequestDO.getLocale().toString();
    }

    @Override
    public void setLocale(String locale) {
        // Localizer parses the string, so the data object stores a Locale and not the raw text.
        userRequestDO.setLocale(Localizer.getLocaleFromString(locale));
    }

    @Override
    public String getTimeZone() {
        return new TimeZoneHandler().convertToString(userRequestDO.getTimeZone());
    }

    @Override
    public void setTimeZone(String timeZone) {
        // convertFromString does not return a TimeZone type, so its result is cast. A result of
        // any other type fails here with a ClassCastException.
        this.userRequestDO.setTimeZone((TimeZone) new TimeZoneHandler()
                .convertFromString(timeZone));
    }

    @Override
    public boolean getIsSuperUser() {
        return userRequestDO.getIsSuperUser();
    }

    @Override
    public void setIsSuperUser(boolean isSuperUser) {
        userRequestDO.setIsSuperUser(isSuperUser);
    }

    @Override
    public boolean getIsRestrictedUser() {
        return userRequestDO.getIsRestrictedUser();
    }

    @Override
    public void setIsRestrictedUser(boolean isRestrictedUser) {
        userRequestDO.setIsRestrictedUser(isRestrictedUser);
    }

    @Override
    public String getPassword() {
        return userRequestDO.getPassword();
    }

    @Override
    public void setPassword(String password) {
        userRequestDO.setPassword(password);
    }

    @Override
    public String getLastModifiedByFullName() {
        return userRequestDO.getLastModifiedByFullName();
    }

    @Override
    public void setLastModifiedByFullName(String lastModifiedByFullName) {
        userRequestDO.setLastModifiedByFullName(lastModifiedByFullName);
    }

    @Override
    public ObjectType getType() {
        // The type string is split on a literal dot, since Pattern.quote stops the dot from acting
        // as a regex wildcard. For example, "app.task" gives "app" and "task", and "a.b.c" uses
        // "a" and "b" and ignores "c". A string with no dot gives a single element, so split[1]
        // throws ArrayIndexOutOfBoundsException.
        com.jalvinex.sf.server.types.ObjectType type = userRequestDO.getType();
        String typeString = type.getTypeString();
        String[] split = typeString.split(Pattern.quote("."));
        return ObjectType.fromSaturn(split[0], split[1]);
    }

    @Override
    public void setType(ObjectType objectType) {
        // Reverses getType. The application name and object type name are passed to fromMercury to
        // build the data object's type.
        userRequestDO.setType(com.jalvinex.sf.server.types.ObjectType
                .fromMercury(objectType.getApplicationName(), objectType.getObjectTypeName()));
    }

    @Override
    public String getId() {
        // The data object keeps the id as a RequestKey, and only its guid string is exposed here.
        return userRequestDO.getId().getGuid();

    }

    @Override
    public void setId(String id) {
        // The string is wrapped in a new RequestKey, the key type the data object stores.
        userRequestDO.setId(new RequestKey(id));

    }

    @Override
    public String getCreatedBy() {
        return userRequestDO.getCreatedBy();
    }

    @Override
    public void setCreatedBy(String createdBy) {
        userRequestDO.setCreatedBy(createdBy);
    }

    @Override
    public String getLastModifiedBy() {
        return userRequestDO.getLastModifiedBy();
    }

    @Override
    public void setLastModifiedBy(String lastModifiedBy) {
        userRequestDO.setLastModifiedBy(lastModifiedBy);
    }

    @Override
    public Date getCreatedDate() {
        return userRequestDO.getCreatedDate();
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        userRequestDO.setCreatedDate(createdDate);
    }

    @Override
    public String getRequestStatus() {
        return userRequestDO.getRequestStatus();
    }

    @Override
    public void setRequestStatus(String requestStatus) {
        userRequestDO.setRequestStatus(requestStatus);
    }

    @Override
    public int getVersion() {
        return userRequestDO.getVersion();
    }

    @Override
    public void setVersion(int version) {
        userRequestDO.setVersion(version);
    }

    @Override
    public Date getLastModifiedDate() {
        return userRequestDO.getLastModifiedDate();
    }

    @Override
    public void setLastModifiedDate(Date lastModifiedDate) {
        userRequestDO.setLastModifiedDate(lastModifiedDate);
    }

}
