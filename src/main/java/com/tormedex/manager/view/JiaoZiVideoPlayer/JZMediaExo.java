package com.tormedex.manager.view.JiaoZiVideoPlayer;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine the app's players are set up with. It plays through the platform MediaPlayer
 * engine the player library ships (JZMediaSystem); no other player is bundled.
 */
public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
