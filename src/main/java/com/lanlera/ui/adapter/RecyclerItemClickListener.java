/*
 * A callback contract for actions on list entries: opening, toggling, long-pressing, following,
 * viewing, liking, commenting, sharing and deleting. Every method receives an entry id.
 */
package com.lanlera.ui.adapter;

public interface RecyclerItemClickListener {
    /**
     * Implementers must provide every method, because none has a default.
     */
    void onItemClickListener(boolean eye_off, String guest_token, int id, int item_id, String cover);
    void onToggleItemClickListener(boolean eye_off, int id, int item_id);
    void onItemLongClickListener(String action, int id, int item_id, String cover);
    void onFollowButtonClicked(int id, int follow);
    /**
     * Several neighbouring parameters share a type, such as the two cover strings and the width
     * and height, so swapped arguments would still compile.
     */
    void onLookItemClickListener(int id, String cover_s, String cover_m, int width, int height, int idx, int item_id, String quality, String guest_token, String social_bot);
    void onUserClickListener(int id, String img, String cover_m);
    void onLikesClickListener(int id);
    void onCommentClickListener(int id, int index);

    void onShareInstagramClickListener(int id, int index);

    void onShareFacebookClickListener(int id, int index);

    void onShareClickListener(int id, int item_id, int index);
    void onToggleClickListener(boolean isCheck, int id, int item_id);

    void onDeleteClickListener(int id, int type);
}
