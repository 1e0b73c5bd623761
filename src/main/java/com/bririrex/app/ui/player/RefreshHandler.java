/*
 * Handles player state events and the OSD refresh loop for a MediaController2. Codes 260, 261,
 * 262, 265 and 266 set player.playerState, and 265 also stops the player and tells the activity
 * playback ended. Code 3 runs one refresh tick, codes 4 and 5 manage the hint text, and code 2
 * writes the time held in arg1. Whatever the code, the message is then passed to the controller's
 * onMessage, so subclasses see every event after this shared handling.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.view.View;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.widget.WeakHandler;

class RefreshHandler extends WeakHandler<MediaController2> {
    final MediaController2 controller;

    RefreshHandler(MediaController2 ctrl, MediaController2 mediaController) {
        super(mediaController);
        controller = ctrl;
    }

    @Override
    public void handleMessage(Message msg) {
        // If the controller's refreshHandler is null, the message is dropped, and onMessage is not
        // called either.
        if (controller.refreshHandler == null) {
            return;
        }
        // Code 0 only reports the current state; it does not change it.
        switch (msg.what) {

            case 0: // 状态回调
                controller.onPlayerState(controller.player.playerState);
                break;

            case 261: // 暂停
                controller.player.playerState = PlayerState.PLAYER_PAUSE;
                break;

            case 260: // 播放中
                controller.player.playerState = PlayerState.PLAYER_PLAYING;
                controller.scheduleHide(true);
                break;

            case 262: // 停止
                controller.player.playerState = PlayerState.PLAYER_STOP;
                break;
            case 266: // 出错
                controller.player.playerState = PlayerState.PLAYER_ERR;
                break;
            case 3: // 刷新osd
                // Duplicate ticks are removed first so only one stays queued. The count rises on
                // every tick, but the loop continues only while the OSD is showing. Once the count
                // exceeds maxRefreshCount (the 14th tick at the default 13, about 7 s at 500 ms),
                // the OSD hides and the count resets.
                controller.refreshHandler.removeMessages(3);
                controller.refreshCount ++;
                if(controller.isOsdShowing()){
                    controller.onPlayerState(controller.player.playerState);
                    if(controller.refreshCount > controller.maxRefreshCount){
                        Logger.debug("MediaController", "mRefreshCount hide OSD.");
                        controller.hideOsd(false);
                        controller.refreshCount = 0;
                    }
                    // When not playing, the next tick is queued directly. When playing,
                    // scheduleHide queues it, which it skips while a switch is running.
                    if(controller.player.playerState != PlayerState.PLAYER_PLAYING){
                        // 用刷新方式等待，不删除消息
                        controller.refreshHandler.sendEmptyMessageDelayed(3,controller.refreshDelayMs);
                    }else{
                        controller.scheduleHide(true);
                    }
                }
                break;
            case 4: // 隐藏提示
                if(controller.hintText != null){
                    controller.hintText.setVisibility(View.INVISIBLE);
                }
                break;
            case 5: // 提示，3秒后隐藏
                // Only the later hide is scheduled here, 3000 ms out; making the hint visible is
                // left to other code.
                controller.refreshHandler.sendEmptyMessageDelayed(4, 3000);
                break;
            case 2: // 时间显示
                if(controller.timeText != null){
                    controller.setTimeText(controller.timeText, msg.arg1,msg.arg2);
                }
                break;

            case 268: // 就绪
                controller.onReady();
                break;

            case 265: // 播放结束
                // The activity must be an AbsPlayerActivity here or the cast throws.
                controller.player.playerState = PlayerState.PLAYER_END;
                Logger.debug("MediaController", "play ended ,stop it again.");
                // stop is called again once the end is reached, and the activity is told that
                // playback ended.
                controller.player.stop();
                ((AbsPlayerActivity)controller.activity).onPlayEnd(0);
                break;

            default:
                break;
        }

        controller.onMessage(msg);

    }

}
