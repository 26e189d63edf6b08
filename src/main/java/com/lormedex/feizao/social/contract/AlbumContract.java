/*
 * Pairs a worker that loads a user's albums and saves profile fields with a screen, bound to it
 * through BaseView, that receives album lists, the full value, profile-save results and close
 * requests.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.model.AlbumBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface AlbumContract {

    interface AlbumView extends BasePresenter {
        void loadAlbums(String userId);

        void saveProfile(String nickname, int sex, String birthday, String signature, String headPic, boolean finish, boolean reload);
    }

    interface AlbumPresenter extends BaseView<AlbumView> {
        boolean isActive();

        void setAlbums(List<AlbumBean> list);

        /**
         * Overload of setAlbums for ArrayList; a call whose argument is statically an ArrayList
         * picks this one as the more specific type.
         */
        void setAlbums(ArrayList<AlbumBean> list);

        void onFullChanged(String full);

        void close();

        void onProfileSaved(Map<String, String> info, int sex, boolean finish);
    }
}
