package com.bririrex.app.sdk.bz.plane.control;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.map.LatLngPoint;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;

import java.util.ArrayList;
import java.util.List;

public class PlaneSettings {
    public boolean autoSync = false;
    public float rotation = 0f;
    public int lastLevel;
    public int pendingLevel;
    public int ctrModeFlag;
    public int levelZeroValue;
    public int levelOneValue;
    public int ctrModeZero;
    public boolean hidden = false;
    public List<String> names = new ArrayList<>();
    public int cropWidth = 512;
    public int cropHeight = 512;
    public boolean paused;
    public boolean showLabel;
    public int rowIndex;
    public boolean selected;
    public boolean fixed;
    public int columnIndex;
    public double zoomRatio;
    public float offsetX;
    public float offsetY;
    public float minScale;
    public LatLngPoint centerPoint;
    public float maxScale;
    public int currentLevel;
    public float scale;
    public int retryCount;
    public int stepIndex;
    public int timeout;
    public int maxLevel;
    public int gridCount;
    public int gridSize;
    public String modelKey;
    public int rotateAngle = 90;
    public boolean moving;
    public boolean inMotion;
    public int selectedLevel = -1;
    public boolean locked;
    public boolean changed;
    public boolean autoMode;
    public boolean dirty;
    public List<TrackPoint> listeners;
    public int selectedIndex;
    public boolean saved;
    public boolean forceUpdate;
    public boolean trackEnabled;
    public boolean syncEnabled;
    public boolean started;
    public boolean connected;
    public boolean ready;
    public PlaneConfig levelConfig;
    public int activeIndex = -1;
    public PlanePoint planePoint;
    public boolean loaded;
    public boolean firstLoad = false;
    private int levelZero = 10;
    private int levelOne = 10;

    public PlaneSettings() {
        this.levelConfig = new PlaneConfig();
        this.centerPoint = new LatLngPoint();
        this.listeners = new ArrayList();
        this.currentLevel = -1;
    }

    // Maps a config value in [min, max] onto the level range.
    private int scaleToLevel(int value, float max, float min) {
        // A value at min gives 0 and one at max gives MAX_RANGE; the float division keeps
        // fractions until the final cast truncates toward zero.
        return (int) ((value - min) / (max - min) * PlaneConstants.MAX_RANGE);
    }

    // Switches the control mode of the selected axis off (level 0) or on, sending it to the device only on change.
    private void switchCtrMode(int mode) {
        // Holds the previous mode of the chosen axis so the command is sent only when that mode
        // actually changes.
        int auxIndex;
        if (mode == 0) {
            if (this.ctrModeZero == 0) {
                auxIndex = this.levelZeroValue;
                this.levelZeroValue = 0;
            } else {
                auxIndex = this.levelOneValue;
                this.levelOneValue = 0;
            }
            // Level 0 turns the mode off, so the device is told only if the axis was on before.
            if (auxIndex != 0) {
                SdkManager.getInstance().planeManager.send(PlaneCommand.API_PLANE_Ctr_Mode, null, new CtrModeZeroListener(this));
            }
        } else {
            if (this.ctrModeZero == 0) {
                auxIndex = this.levelZeroValue;
                this.levelZeroValue = 1;
            } else {
                auxIndex = this.levelOneValue;
                this.levelOneValue = 1;
            }
            // Any nonzero level turns the mode on, so the device is told only if the axis was not
            // already on.
            if (auxIndex != 1) {
                SdkManager.getInstance().planeManager.send(PlaneCommand.API_PLANE_Ctr_Mode, null, new CtrModeOneListener(this));
            }
        }
    }

    /**
     * Type 0 reads the first axis; any other type reads the second.
     */
    public int getLevel(int type) {
        int level;
        if (type == 0) {
            level = this.levelZero;
        } else {
            level = this.levelOne;
        }
        return level;
    }

    // Level 0 falls back to the map size; other levels are sent as a config value between 20 and 45.
    public void setLevel(int type, int selectedLevel) {
        if (type == 0) {
            this.levelZero = selectedLevel;
            if (selectedLevel != 0) {
                // Spreads the 25 units between 20 and 45 over DEFAULT_SIZE levels; with a size of
                // 25, level 10 gives 10 + 20 = 30.
                float scale = 25.0F / PlaneConstants.DEFAULT_SIZE;
                // Level 1 is pinned to the lower bound of 20.
                if (selectedLevel == 1) {
                    this.levelConfig.zeroValue = 20;
                } else {
                    this.levelConfig.zeroValue = (int) (scale * selectedLevel + 20.0F);
                }
                SdkManager.getInstance().planeManager.send(PlaneCommand.API_PLANE_Set_Config, this.levelConfig, null);
                // The config is sent before the local maximum is updated, and the send passes no
                // callback, so nothing here waits for or checks the device reply.
                SdkManager.getInstance().planeManager.planeDevice.imageSize.maxX = scaleToLevel(this.levelConfig.zeroValue, 45.0f, 20.0f);
            } else {
                SdkManager.getInstance().planeManager.planeDevice.imageSize.maxX = SdkManager.getInstance().planeManager.planeDevice.mapHeight;
            }
        } else {
            this.levelOne = selectedLevel;
            if (selectedLevel != 0) {
                float scale = 25.0F / PlaneConstants.DEFAULT_SIZE;
                if (selectedLevel == 1) {
                    this.levelConfig.oneValue = 20;
                } else {
                    this.levelConfig.oneValue = (int) (scale * selectedLevel + 20.0F);
                }
                
                SdkManager.getInstance().planeManager.send(PlaneCommand.API_PLANE_Set_Config, this.levelConfig, null);
                SdkManager.getInstance().planeManager.planeDevice.imageSize.maxY = scaleToLevel(this.levelConfig.oneValue, 45.0f, 20.0f);
            } else {
                SdkManager.getInstance().planeManager.planeDevice.imageSize.maxY = SdkManager.getInstance().planeManager.planeDevice.mapWidth;
            }
        }

        // Runs for both axes, so level 0 always turns the mode off and any other level turns it
        // on.
        switchCtrMode(selectedLevel);
    }

    public void syncLevel(int type) {
        if (type == 0) {
            if (this.ctrModeZero == 0) {
                SdkManager.getInstance().planeManager.planeDevice.imageSize.maxX = SdkManager.getInstance().planeManager.planeDevice.mapHeight;
            } else {
                SdkManager.getInstance().planeManager.planeDevice.imageSize.maxY = SdkManager.getInstance().planeManager.planeDevice.mapWidth;
            }
        } else if (type == 1) {
            if (this.ctrModeZero == 0) {
                // The axis chosen here depends on ctrModeZero, not on type.
                this.mapValueToLevel(this.ctrModeZero, this.levelConfig.zeroValue);
                SdkManager.getInstance().planeManager.planeDevice.imageSize.maxX = scaleToLevel(this.levelConfig.zeroValue, 45.0f, 20.0f);
            } else {
                this.mapValueToLevel(this.ctrModeZero, this.levelConfig.oneValue);
                SdkManager.getInstance().planeManager.planeDevice.imageSize.maxY = scaleToLevel(this.levelConfig.oneValue, 45.0f, 20.0f);
            }
        }
    }

    // Finds the level whose value range contains the given config value.
    public void mapValueToLevel(int type, int value) {
        int count = PlaneConstants.DEFAULT_SIZE;
        float maxScale = 45.0F;
        float minScale = 20.0F;
        // Width of one level's value slice; boundary values fall into two neighbouring slices.
        float range = (maxScale - minScale) / count;

        // The lower bound maps to level 1 to match how setLevel writes 20 for level 1.
        if (value == minScale) {
            if (type == 0) {
                this.levelZero = 1;
            } else {
                this.levelOne = 1;
            }
        } else {
            // The loop does not stop at the first match, so on a shared boundary the higher level
            // wins; a value outside 20 to 45 leaves the level unchanged.
            for (int i = 0; i <= count; i++) {
                float rangeStart = minScale + i * range;
                float rangeEnd = minScale + (i + 1) * range;
                if (rangeStart <= value && value <= rangeEnd) {
                    if (type == 0) {
                        this.levelZero = i;
                    } else {
                        this.levelOne = i;
                    }
                }
            }
        }
    }
}
