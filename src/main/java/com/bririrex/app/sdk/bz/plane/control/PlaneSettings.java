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
    public PlaneConfig config;
    public int activeIndex = -1;
    public PlanePoint planePoint;
    public boolean loaded;
    public boolean firstLoad = false;
    private int levelZero = 10;
    private int levelOne = 10;

    // Flight state reported by the plane (query state / gesture / location / PT replies).
    public int height;
    public int distance;
    public int speed;
    public int pitch;
    public int roll;
    // Satellite count reported as "gps".
    public int gps;
    public int battery;
    // -1 until the first state reply after connecting.
    public int status = -1;
    public int flyMode;
    public boolean isDistance;
    public boolean isHeight;
    public boolean isCompleteTask;
    public boolean isHome;
    public boolean isVideo;
    public boolean isLock;
    public boolean actMemoryOpen;
    public boolean remoteCtr;
    // Operating style from the config reply ("isbodyop"): 0 takes bodyModel, otherwise stickModel.
    public int bodyOp;
    public int bodyModel;
    public int stickModel;
    public int assist;
    public boolean correct;
    public int swiftly;
    public int ctrHeight;
    public int ctrDistance;
    // Gimbal: capability flags and the pan/tilt values read and sent with API_PLANE_Set_PT.
    public boolean hasPT;
    public boolean hasTilt;
    public boolean hasPan;
    public int tiltAngle;
    public int panAngle;
    // Position: heading (mirrored), plane GPS fix, interest point, phone fix sent with SendGps.
    public int course;
    public boolean gpsValid;
    public boolean locationFrozen;
    public PlanePoint interestPoint;
    public boolean phoneGpsValid;
    public LatLngPoint phoneLocation = new LatLngPoint();
    // Wi-Fi signal level 0..3 and the signal-lost flag set by the UDP receiver.
    public int signalLevel;
    public boolean signalLost;
    // Path flight: running flag, seconds flown, start mode and current segment, used for the
    // virtual track while the signal is lost. The waypoints of the path are in listeners.
    public boolean running;
    public float flyTime;
    public boolean startAtBegin;
    public int flyingSegment;

    public PlaneSettings() {
        this.config = new PlaneConfig();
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
                SdkManager.getInstance().planeManager.sendCommand(PlaneCommand.API_PLANE_Ctr_Mode, null, new CtrModeZeroListener(this));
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
                SdkManager.getInstance().planeManager.sendCommand(PlaneCommand.API_PLANE_Ctr_Mode, null, new CtrModeOneListener(this));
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
                    this.config.stickPitch = 20;
                } else {
                    this.config.stickPitch = (int) (scale * selectedLevel + 20.0F);
                }
                SdkManager.getInstance().planeManager.sendCommand(PlaneCommand.API_PLANE_Set_Config, this.config, null);
                // The config is sent before the local maximum is updated, and the send passes no
                // callback, so nothing here waits for or checks the device reply.
                SdkManager.getInstance().planeManager.device.imageSize.maxX = scaleToLevel(this.config.stickPitch, 45.0f, 20.0f);
            } else {
                SdkManager.getInstance().planeManager.device.imageSize.maxX = Integer.parseInt(SdkManager.getInstance().planeManager.device.mapHeight);
            }
        } else {
            this.levelOne = selectedLevel;
            if (selectedLevel != 0) {
                float scale = 25.0F / PlaneConstants.DEFAULT_SIZE;
                if (selectedLevel == 1) {
                    this.config.bodyPitch = 20;
                } else {
                    this.config.bodyPitch = (int) (scale * selectedLevel + 20.0F);
                }
                
                SdkManager.getInstance().planeManager.sendCommand(PlaneCommand.API_PLANE_Set_Config, this.config, null);
                SdkManager.getInstance().planeManager.device.imageSize.maxY = scaleToLevel(this.config.bodyPitch, 45.0f, 20.0f);
            } else {
                SdkManager.getInstance().planeManager.device.imageSize.maxY = Integer.parseInt(SdkManager.getInstance().planeManager.device.mapWidth);
            }
        }

        // Runs for both axes, so level 0 always turns the mode off and any other level turns it
        // on.
        switchCtrMode(selectedLevel);
    }

    public void syncLevel(int type) {
        if (type == 0) {
            if (this.ctrModeZero == 0) {
                SdkManager.getInstance().planeManager.device.imageSize.maxX = Integer.parseInt(SdkManager.getInstance().planeManager.device.mapHeight);
            } else {
                SdkManager.getInstance().planeManager.device.imageSize.maxY = Integer.parseInt(SdkManager.getInstance().planeManager.device.mapWidth);
            }
        } else if (type == 1) {
            if (this.ctrModeZero == 0) {
                // The axis chosen here depends on ctrModeZero, not on type.
                this.mapValueToLevel(this.ctrModeZero, this.config.stickPitch);
                SdkManager.getInstance().planeManager.device.imageSize.maxX = scaleToLevel(this.config.stickPitch, 45.0f, 20.0f);
            } else {
                this.mapValueToLevel(this.ctrModeZero, this.config.bodyPitch);
                SdkManager.getInstance().planeManager.device.imageSize.maxY = scaleToLevel(this.config.bodyPitch, 45.0f, 20.0f);
            }
        }
    }

    /**
     * Takes an op value from the config reply for slot type (0 stick pitch, 1 body pitch) and
     * moves that slot's level to match it.
     */
    public void setOpValue(int type, int value) {
        this.mapValueToLevel(type, value);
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

    // Flying flag as the plane reports it; the live screen compares it with PlaneDevice.isFlying to catch take-off and landing.
    public boolean isFlyingStatus;
    // Stick mode chosen on the live screen: 0 automatic, 1 manual.
    public int controlMode;
    // Path drawn on the map: -1 none, 0 waypoints (polyline), 1 circle.
    public int pathType = -1;
    // True once a custom path has been uploaded and accepted.
    public boolean pathStarted;
    // Share of the uploaded path flown so far.
    public float pathProgress;
    // True while the right stick drives the gimbal (pan/tilt) instead of the plane.
    public boolean ptControlOn;
    // Name of the action path file reported by the plane, downloaded into GlobalConfig.actionDir.
    public String actionPathName = "";
    // Heading offset in degrees set from the live screen.
    public double headingOffset;
    // True while the plane flies without GPS.
    public boolean gpsDisabled;
    // View mode of the live screen; 1 turns tilt steering off.
    public int viewMode;
    // Step of the flight guide shown on the live screen.
    public int guideState;
    // True while a live screen records the plane's track.
    public boolean recording;
    // Cleared when the user confirms joining the plane's Wi-Fi from the live screen (LivePlayerConfirmListener).
    public boolean autoReconnect = true;
}
