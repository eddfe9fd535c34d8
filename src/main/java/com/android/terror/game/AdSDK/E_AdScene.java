package com.android.terror.game.AdSDK;

/**
 * Constant names are compared as strings in AdYunBuController.AdEnable. Renaming one, or adding
 * one not listed there, makes AdEnable return false for it.
 */
public enum E_AdScene
{
    GetPill,//领取道具

    Resurrection,//复活重生

    Clue,//侦探盒子

    Pet,//宠物系统

    Turnable,//转动转盘

    UnlockDifficulte,//解锁难度

    ModelSwitch,//模式转换

    /**
     * The only scene that uses the full-screen ad. All others use reward video.
     */
    GhostKillPlayer,//Ghost杀死玩家的插屏广告

    Shop, //商店
}
