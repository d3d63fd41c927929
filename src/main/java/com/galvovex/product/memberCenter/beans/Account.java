/*
 * Holds the signed-in user as two nested beans built by one constructor. The id passed in becomes
 * both DataBean's id and MemberBean's uid, so getData().getId(), getData().getUid(),
 * getMember().getUid() and getMember().getUserid() all return that same string.
 */
package com.galvovex.product.memberCenter.beans;

/**
 * The signed-in user: data holds the account ids and name, member the member-center ids.
 */
public class Account {

    private final DataBean data;
    private final MemberBean member;

    /**
     * Every field is final and set only here, so a null id reaches all four id getters.
     */
    public Account(String id, String username) {
        data = new DataBean(id, username);
        member = new MemberBean(id);
    }

    public DataBean getData() {
        return data;
    }

    public MemberBean getMember() {
        return member;
    }

    public static class DataBean {
        private final String id;
        private final String username;

        DataBean(String id, String username) {
            this.id = id;
            this.username = username;
        }

        public String getId() {
            return id;
        }

        public String getUid() {
            return id;
        }

        public String getUsername() {
            return username;
        }
    }

    public static class MemberBean {
        private final String uid;

        MemberBean(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public String getUserid() {
            return uid;
        }
    }
}
