/*
 * Builds the sortable, filterable user collection for the "Users" sort-and-filter type. An inner
 * loader fetches pages and counts from UserService, passing the caller's session guid. findAll
 * wraps that loader in SortAndFilterImpl and chains username filters so that users named nobody,
 * guest, scmviewer, scmadmin and system are left out. When injection leaves userService null, the
 * loader looks the service up through NewServiceLookupUtil and stores it on the outer instance, so
 * later loaders reuse it.
 */
package com.galroto.ctf.saturn.common.user;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.field.UserField;
import com.galroto.ctf.common.filter.SortAndFilterImpl;
import com.galroto.ctf.common.filter.StringFilterOperator;
import com.galroto.ctf.common.pagination.PaginatedDomainDataLoader;
import com.galroto.ctf.common.pagination.PaginationDetail;
import com.galroto.ctf.common.pagination.SortAndFilter;
import com.galroto.ctf.common.pagination.SortAndFilterType;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.common.services.user.UserService;
import com.galroto.ctf.saturn.common.SortAndFilterProvider;
import com.jalvinex.sf.server.common.util.NewServiceLookupUtil;
import com.jalvinex.sf.server.types.UserSessionKey;

import javax.enterprise.context.Dependent;
import javax.inject.Inject;

@Dependent
@SortAndFilterType("Users")
public class UserSortAndFilterProviderImpl implements SortAndFilterProvider<Field, User> {

    @Inject
    UserService userService;

    @Override
    public SortAndFilter<Field, User> findAll(UserSessionKey sessionKey) {
        // Each chained NOT_EQUALS filter adds one more excluded username to the collection
        // returned.
        SortAndFilter<Field, User> users = 
            new SortAndFilterImpl(new UserServiceDelegate(sessionKey.getGuid()))
            .filter(UserField.USERNAME, StringFilterOperator.NOT_EQUALS, "nobody")
            .filter(UserField.USERNAME, StringFilterOperator.NOT_EQUALS, "guest")
            .filter(UserField.USERNAME, StringFilterOperator.NOT_EQUALS, "scmviewer")
            .filter(UserField.USERNAME, StringFilterOperator.NOT_EQUALS, "scmadmin")
            .filter(UserField.USERNAME, StringFilterOperator.NOT_EQUALS, "system");
        return users;
    }

    /**
     * Serves pages and counts to SortAndFilterImpl. Both methods pass the session guid as the only
     * element of the argument array.
     */
    private class UserServiceDelegate implements PaginatedDomainDataLoader {

        private String userSessionKey;

        public UserServiceDelegate (String sessionKey) {
            this.userSessionKey = sessionKey;
            // The lookup runs only when the injected field is null, and it writes to the outer
            // field, so later loaders skip it.
            if ( UserSortAndFilterProviderImpl.this.userService == null) {
                UserSortAndFilterProviderImpl.this.userService = NewServiceLookupUtil.getInstance()
                        .getNewUserService();
            }
        }

        @Override
        public Iterable<User> loadNextBatch(PaginationDetail paginationDetail) {
            return UserSortAndFilterProviderImpl.this.userService.loadNextBatch(
                    paginationDetail, new String[] { userSessionKey });
        }

        @Override
        public int count(PaginationDetail paginationDetail) {
            return UserSortAndFilterProviderImpl.this.userService.count(paginationDetail,
                    new String[] { userSessionKey });
        }
    }
}
