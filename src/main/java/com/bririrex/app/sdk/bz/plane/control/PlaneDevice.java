/*
 * Represents one connected plane and the per-device state the control code keeps: versions, model
 * name parts, map size, GPS presence, description, flight flags, route settings and image sizes.
 * Transport clients are built lazily for each protocol type and cached in the inherited transports
 * map. The first getTransport call for a type builds and starts the client, and later calls reuse
 * it, while updateTransport re-points a client that is already cached. Most group checks scan a
 * PlaneConstants list for the model text; isMasfModel instead uses the joined prefix and suffix.
 */
package com.bririrex.app.sdk.bz.plane.control;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.plane.repeater.TcpTransport;
import com.bririrex.app.sdk.bz.plane.udp.UdpTransport;
import com.bririrex.app.sdk.config.NetConstants;
import com.bririrex.app.sdk.transport.BaseTransportLayer;
import com.bririrex.app.sdk.transport.DownloadClient;
import com.bririrex.app.sdk.endpoint.Endpoint;
import com.bririrex.app.sdk.transport.exception.DownloadException2;

public class PlaneDevice extends Device {
    public String hardwareVersion;
    public String firmwareVersion;
    public String deviceName2;
    public String modelPrefix;
    public String modelSuffix;
    /**
     * Stored as strings, and both default to "512", the same as ImageSize's default sizes.
     */
    public String mapWidth = "512";
    public String mapHeight = "512";
    public boolean hasGps = false;
    public PlaneDescription description;
    public boolean isLoaded = false;
    public boolean isFlying = false;
    /**
     * Route and flight state read by PlaneTrack: the waypoint list, speed, flyTime, the running
     * flag, flyingSegment, startAtBegin and ctrModeFlag.
     */
    public PlaneSettings track = new PlaneSettings();
    /**
     * Crop, preview and stick-channel values, created separately for each device.
     */
    public ImageSize imageSize = new ImageSize();

    public PlaneDevice() {
    }

    public PlaneDevice(String name) {
        super(name);
    }

    /**
     * Returns the cached client for this type, or builds one. The download type gets a TCP client
     * aimed at the device's ipAddress and the media port, the playback type gets a UDP client with
     * a null endpoint, and any other type comes from Device. Each new client is started before it
     * is cached.
     */
    @Override  // com.bririrex.app.sdk.device.info.Device
    public DownloadClient getTransport(int type) throws DownloadException2 {
        DownloadClient client = this.transports.get(type);
        if (client == null) {
            if (type == TYPE_DOWNLOAD) {
                client = new TcpTransport();
                Endpoint ep = new Endpoint();
                ep.host = this.ipAddress;
                ep.port = NetConstants.mediaPort;
                client.setEndpoint(ep);
                ((BaseTransportLayer) client).start();
            } else if (type == TYPE_PLAYBACK) {
                client = new UdpTransport();
                client.setEndpoint((Endpoint) null);
                ((BaseTransportLayer) client).start();
            } else  {
                client = super.getTransport(type);
            }
            // Cached under its type, so the next call for the same type returns this instance.
            this.transports.put(type, client);
        }
        return client;
    }

    /**
     * Re-aims and restarts a client only if one was already built for the type; if none is cached,
     * nothing happens. The download client gets a fresh endpoint built from the current ipAddress
     * and media port, so it follows a changed address. Playback stays without an endpoint, and any
     * other type goes to Device.
     */
    @Override  // com.bririrex.app.sdk.device.info.Device
    public void updateTransport(int protocalType) throws DownloadException2 {
        DownloadClient transport = this.transports.get(protocalType);
        if (transport != null) {
            if (protocalType == TYPE_DOWNLOAD) {
                Endpoint endpoint = new Endpoint();
                endpoint.host = this.ipAddress;
                endpoint.port = NetConstants.mediaPort;
                transport.setEndpoint(endpoint);
                ((BaseTransportLayer) transport).start();
            } else if (protocalType == TYPE_PLAYBACK) {
                transport.setEndpoint((Endpoint) null);
                ((BaseTransportLayer) transport).start();
            } else {
                super.updateTransport(protocalType);
            }
        }
    }

    public String getModelKey() {
        // String concatenation turns a null part into the text "null", so a missing suffix yields,
        // for example, "MASF32null".
        return this.modelPrefix + this.modelSuffix;
    }

    public PlaneDescription getDescription() {
        // Looked up once through the plane manager's command handler and then cached. A null
        // result is not kept, so the next call asks again.
        if (this.description == null) {
            this.description = SdkManager.getInstance().planeManager.commandHandler.findInfo(this);
        }

        return this.description;
    }

    /**
     * Case-insensitive scan of GROUP_A for model that stops at the first match. It returns true
     * only on a hit, and a null model or no match gives false. The group checks below repeat this
     * pattern, each against its own list.
     */
    public boolean isGroupA() {
        if (this.model == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.GROUP_A.length) {
            flag0 = PlaneConstants.GROUP_A[i].equalsIgnoreCase(this.model);
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    /**
     * Scans GROUP_ALL, which holds every listed name except the one that appears only in GROUP_J
     * and GROUP_M.
     */
    public boolean isAllModels() {
        if (this.model == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.GROUP_ALL.length) {
            flag0 = PlaneConstants.GROUP_ALL[i].equalsIgnoreCase(this.model);
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    public boolean isGroupC() {
        if (this.model == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.GROUP_C.length) {
            flag0 = PlaneConstants.GROUP_C[i].equalsIgnoreCase(this.model);
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    public boolean isGroupE() {
        if (this.model == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.GROUP_E.length) {
            flag0 = PlaneConstants.GROUP_E[i].equalsIgnoreCase(this.model);
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    public boolean isGroupJ() {
        if (this.model == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.GROUP_J.length) {
            flag0 = PlaneConstants.GROUP_J[i].equalsIgnoreCase(this.model);
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    public boolean isGroupF() {
        if (this.model == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.GROUP_F.length) {
            flag0 = PlaneConstants.GROUP_F[i].equalsIgnoreCase(this.model);
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    public boolean isGroupG() {
        if (this.model == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.GROUP_G.length) {
            flag0 = PlaneConstants.GROUP_G[i].equalsIgnoreCase(this.model);
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    /**
     * GROUP_EMPTY has no entries, so the loop never runs and the result is false for every model.
     */
    public boolean isGroupEmpty() {
        if (this.model == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.GROUP_EMPTY.length) {
            flag0 = PlaneConstants.GROUP_EMPTY[i].equalsIgnoreCase(this.model);
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    public boolean isGroupI() {
        if (this.model == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.GROUP_I.length) {
            flag0 = PlaneConstants.GROUP_I[i].equalsIgnoreCase(this.model);
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    public boolean isGroupH() {
        if (this.model == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.GROUP_H.length) {
            flag0 = PlaneConstants.GROUP_H[i].equalsIgnoreCase(this.model);
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    public boolean isGroupK() {
        if (this.model == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.GROUP_K.length) {
            flag0 = PlaneConstants.GROUP_K[i].equalsIgnoreCase(this.model);
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    /**
     * Compares the joined prefix and suffix against MASF_MODELS. For example, prefix "MASF" with
     * suffix "32A" gives "MASF32A", which matches, while "MASF25" is not in the list.
     */
    public boolean isMasfModel() {
        if (this.getModelKey() == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.MASF_MODELS.length) {
            // The key is rebuilt on each pass, and the match ignores case, so "masf26a" also
            // counts.
            flag0 = PlaneConstants.MASF_MODELS[i].equalsIgnoreCase(this.getModelKey());
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    public boolean isGroupL() {
        if (this.model == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.GROUP_L.length) {
            flag0 = PlaneConstants.GROUP_L[i].equalsIgnoreCase(this.model);
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    public boolean isGroupM() {
        if (this.model == null) {
            return false;
        }

        boolean flag0 = false;
        int i = 0;
        while (i < PlaneConstants.GROUP_M.length) {
            flag0 = PlaneConstants.GROUP_M[i].equalsIgnoreCase(this.model);
            if (flag0) {
                break;
            }

            ++i;
        }

        return flag0;
    }

    /** When true, the live screen's back button does not leave the screen while the plane flies. */
    public boolean lockExit = false;

    /**
     * Lite models are the small planes without GPS (the GROUP_C list): the live screen hides GPS,
     * compass, return home and lock for them.
     */
    public boolean isLiteModel() {
        return isGroupC();
    }

    /** A plane without GPS flies in indoor mode, where the satellite checks do not apply. */
    public boolean isIndoorMode() {
        return !hasGps;
    }
}
