package com.bririrex.app.sdk.msg.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.DeviceParamInfo;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.xml.XmlMsg;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads XML replies held in XmlMsg responses and writes the parsed fields back onto the Response
 * or its device. Every parse method returns quietly when the response is not an XmlMsg or a tag is
 * missing.
 */
public class XmlResponseParser {
  
  private DeviceManager settings = null;
  
  public XmlResponseParser() {
    this.settings = SdkManager.getInstance().dataManager;
  }
  
  public void onEmptyResponse(Response cmdCallback) {}
  
  public void parseStatusAndString(Response cmdCallback) {
    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document localDocument = ((XmlMsg) cmdCallback).document;

    NodeList localNodeList = localDocument.getElementsByTagName("Status");
    if (localNodeList.getLength() <= 0) {
      return;
    }

    // A non-numeric Status text throws NumberFormatException here; nothing in this class catches
    // it. Any nonzero status stops parsing so data stays unchanged.
    cmdCallback.faultNo = Integer.valueOf(localNodeList.item(0).getTextContent()).intValue();
    if (cmdCallback.faultNo != 0) {
      return;
    }

    localNodeList = localDocument.getElementsByTagName("String");
    if (localNodeList.getLength() <= 0) {
      return;
    }

    // Only the first String element is used; later ones are ignored.
    cmdCallback.data = localNodeList.item(0).getTextContent();
    return;
  }

  public void parseStatusAndValue(Response cmdCallback) {
    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document localDocument = ((XmlMsg) cmdCallback).document;

    NodeList localNodeList = localDocument.getElementsByTagName("Status");
    if (localNodeList.getLength() <= 0) {
      return;
    }

    cmdCallback.faultNo = Integer.valueOf(localNodeList.item(0).getTextContent()).intValue();
    if (cmdCallback.faultNo != 0) {
      return;
    }

    localNodeList = localDocument.getElementsByTagName("Value");
    if (localNodeList.getLength() <= 0) {
      return;
    }

    // Value 0 stops the record timer; any other value (re)starts it.
    int i = Integer.valueOf(localNodeList.item(0).getTextContent()).intValue();

    if (i == 0) {
      cmdCallback.device.recordInfo.stop();
    } else {
      cmdCallback.device.recordInfo.start();
    }
    return;
  }

  /**
   * Device and params are read before the XmlMsg check, so a response with no device fails here
   * even when it is not XML.
   */
  public void parseLiveSettings(Response cmdCallback) {
    Device localDevice = cmdCallback.device;
    DeviceParamInfo localLiveSettings = localDevice.params;

    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document localDocument = ((XmlMsg) cmdCallback).document;
    if (localDocument == null) {
      return;
    }

    NodeList localNodeList1 = localDocument.getChildNodes();
    if (localNodeList1.getLength() <= 0) {
      return;
    }

    // Only the children of the first top-level node are scanned.
    NodeList localNodeList2 = localNodeList1.item(0).getChildNodes();

    int i = localNodeList2.getLength();
    if (i <= 0) {
      return;
    }

    ArrayList localArrayList = new ArrayList();
    for (int j = 0; j < i; j++) {
      // Node type 1 is ELEMENT_NODE; text and whitespace nodes between elements are skipped so ids
      // and values pair up correctly.
      if (localNodeList2.item(j).getNodeType() != 1)
        continue;

      localArrayList.add((Element) localNodeList2.item(j));
    }

    // child elements come in pairs: parameter id, then its value
    for (int j = 0; j < localArrayList.size(); j += 2) {
      Element tmpTypeElement = (Element) localArrayList.get(j);

      int type = Integer.valueOf(tmpTypeElement.getTextContent()).intValue();
      // An odd number of elements makes get(j + 1) throw on the last id. For example, elements
      // [1002, 3, 2004] read quality 3, then fail on 2004.
      String value = ((Element) localArrayList.get(j + 1)).getTextContent();

      switch (type) {
      case 1002:
        localLiveSettings.recordQuality = Integer.valueOf(value);
        break;
      case 2002:
        localLiveSettings.graphicQC = Integer.valueOf(value);
        break;
      case 2003:
        localLiveSettings.cycleRecordTime = Integer.valueOf(value);
        break;
      case 2004:
        // Flags are true for any text other than exactly "0", including empty text or "false".
        localLiveSettings.isCycleRecord = (!value.equals("0"));
        break;
      case 2006:
        localLiveSettings.isAutoRecord = (!value.equals("0"));
        break;
      case 2007:
        localLiveSettings.isOpenMIC = (!value.equals("0"));
        break;
      case 2008:
        localLiveSettings.isRecordAudio = (!value.equals("0"));
        break;
      case 2010:
        localLiveSettings.recordFormat = Integer.valueOf(value);
        break;
      case 2011:
        localLiveSettings.gSensor = Integer.valueOf(value);
        break;
      case 2012:
        localLiveSettings.isEventRecord = (!value.equals("0"));
        break;
      // This id updates the device record info instead of params, and listeners are notified with
      // the new running flag.
      case 2016:
        ((Device) cmdCallback.device).recordInfo.running = (!value.equals("0"));
        SdkManager.getInstance().dataManager.dispatchMessage(264449, ((Device) cmdCallback.device).recordInfo.running);
        break;
      case 3009:
        localLiveSettings.sdcardFormatType = Integer.valueOf(value);
        break;
      // Unknown ids are ignored, so newer parameters do not stop parsing of the rest.
      default:
      }
    }
  }

  public void parseString(Response cmdCallback) {
    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document localDocument = ((XmlMsg) cmdCallback).document;

    NodeList localNodeList = localDocument.getElementsByTagName("String");
    if (localNodeList.getLength() <= 0) {
      return;
    }

    // Stored as the device version even though the tag is the generic String element, with no
    // Status check first.
    cmdCallback.device.version = localNodeList.item(0).getTextContent();
    return;
  }

  public void parseValue(Response cmdCallback) {
    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document localDocument = ((XmlMsg) cmdCallback).document;

    NodeList localNodeList1 = localDocument.getElementsByTagName("Value");
    if (localNodeList1.getLength() <= 0) {
      return;
    }

    // Stored as battery status with no Status check, so an error reply carrying a Value still
    // overwrites it.
    cmdCallback.device.batteryStatus = Integer.valueOf(localNodeList1.item(0).getTextContent());
    return;
  }

  public void parseStatusValue(Response cmdCallback) {
    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document localDocument = ((XmlMsg) cmdCallback).document;

    NodeList localNodeList = localDocument.getElementsByTagName("Status");
    if (localNodeList.getLength() <= 0) {
      return;
    }

    // Unlike parseStatusAndValue, the status code is not copied into faultNo.
    if (Integer.valueOf(localNodeList.item(0).getTextContent()).intValue() != 0) {
      return;
    }

    localNodeList = localDocument.getElementsByTagName("Value");
    if (localNodeList.getLength() <= 0) {
      return;
    }

    cmdCallback.device.params.resolutionMode = Integer.valueOf(localNodeList.item(0).getTextContent());
  }

  public void parseStatusString(Response cmdCallback) {
    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document localDocument = ((XmlMsg) cmdCallback).document;

    NodeList localNodeList = localDocument.getElementsByTagName("Status");
    if (localNodeList.getLength() <= 0) {
      return;
    }

    if (Integer.valueOf(localNodeList.item(0).getTextContent()).intValue() != 0) {
      return;
    }

    localNodeList = localDocument.getElementsByTagName("String");
    if (localNodeList.getLength() <= 0) {
      return;
    }

    cmdCallback.device.updateSourceUrl = localNodeList.item(0).getTextContent();
  }
}
