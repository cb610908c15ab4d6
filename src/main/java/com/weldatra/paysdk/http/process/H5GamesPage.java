package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.bean.CurrentUser;
import com.weldatra.paysdk.config.PlatformConfig;

/**
 * Address of the platform's H5 games page, built from the platform base address (no request).
 */
public class H5GamesPage {
    public H5GamesPage() {
    }

    public String getUrl() {
        return PlatformConfig.getInstance().url("pages/h5games?game_id=" + PlatformConfig.getInstance().getGameId() + "&user_id=" + CurrentUser.getInstance().getUserId());
    }
}
