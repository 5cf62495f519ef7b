/*
 * Holds the list of desktop pets, each a PetInfo with a numeric id, a nickname and an avatar
 * string.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;
import java.util.ArrayList;

public final class DesktopPets implements Serializable {

    /**
     * Stays null until setList is called or the object is filled by deserialisation, so readers
     * must handle a missing list.
     */
    private ArrayList<PetInfo> list;

    public final ArrayList<PetInfo> getList() {
        return this.list;
    }

    public final void setList(ArrayList<PetInfo> list) {
        this.list = list;
    }

    /**
     * id is a primitive int and can never be null, while avatar and nickname can be. The
     * constructor sets all three fields, and the setters can change them later.
     */
    public static final class PetInfo implements Serializable {

        private String avatar;
        private int id;
        private String nickname;

        public PetInfo(int id, String nickname, String avatar) {
            this.id = id;
            this.nickname = nickname;
            this.avatar = avatar;
        }

        public final String getAvatar() {
            return this.avatar;
        }

        public final int getId() {
            return this.id;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
