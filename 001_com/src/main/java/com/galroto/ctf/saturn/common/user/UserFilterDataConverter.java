/*
 * Copies user query results into a UserList of UserRow entries, and supplies the map from request
 * field names to UserField constants that FilterDataConverter uses. The map is static and shared
 * by every instance, but it is filled in an instance initializer, so it holds entries only after a
 * converter has been constructed, and each construction puts the same keys and values again.
 */
package com.galroto.ctf.saturn.common.user;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.field.UserField;
import com.galroto.ctf.common.pagination.SortAndFilter;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.saturn.common.FilterDataConverter;
import com.google.common.base.Joiner;
import com.jalvinex.sf.common.util.LicenseUtil;
import com.jalvinex.sf.server.services.user.UserList;
import com.jalvinex.sf.server.services.user.UserRow;

import java.util.HashMap;
import java.util.Map;

public class  UserFilterDataConverter extends FilterDataConverter<User, UserField, UserList> {

    private static Map<String, Field> fieldMap = new HashMap<String, Field>();
    {
        fieldMap.put("id", UserField.ID);
        fieldMap.put("email", UserField.EMAIL);
        fieldMap.put("companyName", UserField.COMPANYNAME);
        fieldMap.put("fullName", UserField.FULLNAME);
        fieldMap.put("isRestrictedUser", UserField.RESTRICTEDUSER);
        fieldMap.put("isSuperUser", UserField.SUPERUSER);
        fieldMap.put("licenseType", UserField.LICENSETYPE);
        fieldMap.put("status", UserField.STATUS);
        fieldMap.put("username", UserField.USERNAME);        
    }

    @Override
    protected Map<String, Field> getFieldMap() {
        return fieldMap;
    }

    @Override
	public UserList populateList(SortAndFilter<UserField, User> users, int limit) {
        UserList userList = new UserList();
        int count = 0;
        for (User user : users) {
            UserRow simpleUser = new UserRow();
            simpleUser.setUsername(user.getUsername());
            simpleUser.setFullName(user.getFullName());
            simpleUser.setEmail(user.getEmail());
            simpleUser.setCompanyName(user.getCompanyName());
            simpleUser.setStatus(user.getStatus());
            // The user's licenses are joined into one comma-separated string, e.g. a list of "A"
            // and "B" becomes "A,B".
            simpleUser.setLicenseType(Joiner.on(",").join(
                    LicenseUtil.getLicenseList(user.getUserLicenses())));
            simpleUser.setIsRestrictedUser(user.isRestrictedUser());
            simpleUser.setIsSuperUser(user.isSuperUser());
            userList.add(simpleUser);
            // The count is raised after each row is added, so at most limit rows are returned. A
            // limit of zero or below never matches, because count is already 1 at the first test,
            // so every user is copied.
            if (++count == limit) {
                break;
            }
        }
        return userList;
    }
}
