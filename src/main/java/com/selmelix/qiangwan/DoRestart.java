package com.selmelix.qiangwan;


public interface DoRestart {
    void doRes();
}
