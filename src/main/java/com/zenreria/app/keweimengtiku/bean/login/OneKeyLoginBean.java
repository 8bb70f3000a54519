/*
 * Holds a reply's integer type and a nested UserBean. The UserBean carries token, name, userImg
 * and signature strings.
 */
package com.zenreria.app.keweimengtiku.bean.login;

/**
 * Sign-in reply: type 1 signed in (with the user), 4 a phone number is needed.
 */
public class OneKeyLoginBean {
    private int type;
    private UserBean user;

    public int getType() {
        return type;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        /**
         * Kept exactly as received; the class neither checks nor changes the token.
         */
        private String token;
        private String name;
        private String userImg;
        private String signature;

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getSignature() {
            return signature;
        }
    }
}
