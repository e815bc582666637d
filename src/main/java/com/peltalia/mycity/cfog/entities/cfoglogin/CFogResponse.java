/*
 * Holds the login answer, filled from the server's JSON: the token, the account's user details and
 * its role. The nested User and Role have only getters, so callers read the answer but never
 * change it.
 */
package com.peltalia.mycity.cfog.entities.cfoglogin;

/**
 * cFog login answer. id is the access token; user and role describe the account.
 */
public class CFogResponse {

    private String id;
    private User user;
    private Role role;

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public Role getRole() {
        return role;
    }

    public static class User {
        private String email;
        /**
         * The account's own id, separate from the outer id that is used as the token.
         */
        private String id;
        private String name;
        private String phone;

        public String getEmail() {
            return email;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }

    public static class Role {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
