package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxActivity;

/** Stand-in for the Cocos2d-x Lua template's activity, which the game's activity extends. */
public class AppActivity extends Cocos2dxActivity {
}
