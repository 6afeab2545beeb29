/* Stand-in for the outside video player library (DKVideoPlayer 3.2.x, moved into this package by the app), not served by any registry: only the members this app calls. */
package com.telrizo.saniclean.views.videoplayer.player;

import android.content.Context;

/**
 * Makes the engine a VideoView plays with.
 */
public abstract class PlayerFactory<P extends AbstractPlayer> {

    public abstract P createPlayer(Context context);
}
