/*
 * Reads XML replies from the device and copies their fields into the response or its device. Each
 * public method first returns unchanged unless the response is an XmlMsg. Lookups use
 * getElementsByTagName and read only the first match. In the methods that check Status, a nonzero
 * status stops any further reading. parseLiveSettings instead walks the root's child elements as
 * id/value pairs, writes them into device params, and updates the record info.
 */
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlResponseParser {
  
  private DeviceManager settings = null;
  
  public XmlResponseParser() {
    this.settings = SdkManager.getInstance().dataManager;
  }
  
  /**
   * Leaves the response unchanged.
   */
  public void onEmptyResponse(Response cmdCallback) {}
  
  /**
   * Example: Status 0 with String "abc" gives faultNo 0 and data "abc". Status -1 gives faultNo -1
   * and leaves data as it was.
   */
  public void parseStatusAndString(Response cmdCallback) {
    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document document = ((XmlMsg) cmdCallback).document;

    NodeList nodes = document.getElementsByTagName("Status");
    if (nodes.getLength() <= 0) {
      return;
    }

    // Integer.valueOf throws NumberFormatException if the status text is not a plain decimal
    // integer.
    cmdCallback.faultNo = Integer.valueOf(nodes.item(0).getTextContent()).intValue();
    if (cmdCallback.faultNo != 0) {
      return;
    }

    nodes = document.getElementsByTagName("String");
    if (nodes.getLength() <= 0) {
      return;
    }

    cmdCallback.data = nodes.item(0).getTextContent();
    return;
  }

  /**
   * Uses the same status gate as parseStatusAndString, but the Value element drives the record
   * timer instead of being stored.
   */
  public void parseStatusAndValue(Response cmdCallback) {
    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document document = ((XmlMsg) cmdCallback).document;

    NodeList nodes = document.getElementsByTagName("Status");
    if (nodes.getLength() <= 0) {
      return;
    }

    // A nonzero status is still written to faultNo so the caller sees the device error before this
    // method returns.
    cmdCallback.faultNo = Integer.valueOf(nodes.item(0).getTextContent()).intValue();
    if (cmdCallback.faultNo != 0) {
      return;
    }

    nodes = document.getElementsByTagName("Value");
    if (nodes.getLength() <= 0) {
      return;
    }

    // Value 0 stops the record timer; any other value (re)starts it.
    int value = Integer.valueOf(nodes.item(0).getTextContent()).intValue();

    if (value == 0) {
      cmdCallback.device.recordInfo.stop();
    } else {
      cmdCallback.device.recordInfo.start();
    }
    return;
  }

  public void parseLiveSettings(Response cmdCallback) {
    // The device and its params are read before the XmlMsg check, so cmdCallback.device must be
    // non-null even for non-XML replies.
    Device device = cmdCallback.device;
    DeviceParamInfo params = device.params;

    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document document = ((XmlMsg) cmdCallback).document;
    if (document == null) {
      return;
    }

    NodeList topNodes = document.getChildNodes();
    if (topNodes.getLength() <= 0) {
      return;
    }

    // Only the first top-level node is read; its children form the settings list.
    NodeList children = topNodes.item(0).getChildNodes();

    int childCount = children.getLength();
    if (childCount <= 0) {
      return;
    }

    ArrayList elements = new ArrayList();
    for (int j = 0; j < childCount; j++) {
      // Text and whitespace nodes between elements are skipped so ids and values pair up
      // correctly.
      if (children.item(j).getNodeType() != Node.ELEMENT_NODE)
        continue;

      elements.add((Element) children.item(j));
    }

    // child elements come in pairs: parameter id, then its value
    for (int j = 0; j < elements.size(); j += 2) {
      // Example: elements 2003, 3, 2004, 0 set cycleRecordTime to 3 and isCycleRecord to false.
      Element tmpTypeElement = (Element) elements.get(j);

      int type = Integer.valueOf(tmpTypeElement.getTextContent()).intValue();
      String value = ((Element) elements.get(j + 1)).getTextContent();

      // Ids not listed here are skipped. Each boolean field becomes true for any value string
      // other than exactly "0".
      switch (type) {
      case 1002:
        params.recordQuality = Integer.valueOf(value);
        break;
      case 2002:
        params.graphicQC = Integer.valueOf(value);
        break;
      case 2003:
        params.cycleRecordTime = Integer.valueOf(value);
        break;
      case 2004:
        params.isCycleRecord = (!value.equals("0"));
        break;
      case 2006:
        params.isAutoRecord = (!value.equals("0"));
        break;
      case 2007:
        params.isOpenMIC = (!value.equals("0"));
        break;
      case 2008:
        params.isRecordAudio = (!value.equals("0"));
        break;
      case 2010:
        params.recordFormat = Integer.valueOf(value);
        break;
      case 2011:
        params.gSensor = Integer.valueOf(value);
        break;
      case 2012:
        params.isEventRecord = (!value.equals("0"));
        break;
      // This id updates the device record info instead of params, and listeners are notified with
      // the new running flag.
      case 2016:
        cmdCallback.device.recordInfo.running = (!value.equals("0"));
        SdkManager.getInstance().dataManager.dispatchMessage(264449, cmdCallback.device.recordInfo.running);
        break;
      case 3009:
        params.sdcardFormatType = Integer.valueOf(value);
        break;
      default:
      }
    }
  }

  /**
   * Has no Status check: the first String element becomes the device version.
   */
  public void parseString(Response cmdCallback) {
    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document document = ((XmlMsg) cmdCallback).document;

    NodeList nodes = document.getElementsByTagName("String");
    if (nodes.getLength() <= 0) {
      return;
    }

    cmdCallback.device.version = nodes.item(0).getTextContent();
    return;
  }

  /**
   * Has no Status check: the first Value element, parsed as an int, becomes the device battery
   * status.
   */
  public void parseValue(Response cmdCallback) {
    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document document = ((XmlMsg) cmdCallback).document;

    NodeList nodes = document.getElementsByTagName("Value");
    if (nodes.getLength() <= 0) {
      return;
    }

    cmdCallback.device.batteryStatus = Integer.valueOf(nodes.item(0).getTextContent());
    return;
  }

  /**
   * Unlike parseStatusAndValue, the status is never copied into faultNo. A nonzero status simply
   * leaves everything unchanged, and on success the Value becomes the resolution mode.
   */
  public void parseStatusValue(Response cmdCallback) {
    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document document = ((XmlMsg) cmdCallback).document;

    NodeList nodes = document.getElementsByTagName("Status");
    if (nodes.getLength() <= 0) {
      return;
    }

    if (Integer.valueOf(nodes.item(0).getTextContent()).intValue() != 0) {
      return;
    }

    nodes = document.getElementsByTagName("Value");
    if (nodes.getLength() <= 0) {
      return;
    }

    cmdCallback.device.params.resolutionMode = Integer.valueOf(nodes.item(0).getTextContent());
  }

  /**
   * Uses the same status gate as parseStatusValue, but the first String element becomes the
   * device's update source URL.
   */
  public void parseStatusString(Response cmdCallback) {
    if (!(cmdCallback instanceof XmlMsg)) {
      return;
    }

    Document document = ((XmlMsg) cmdCallback).document;

    NodeList nodes = document.getElementsByTagName("Status");
    if (nodes.getLength() <= 0) {
      return;
    }

    if (Integer.valueOf(nodes.item(0).getTextContent()).intValue() != 0) {
      return;
    }

    nodes = document.getElementsByTagName("String");
    if (nodes.getLength() <= 0) {
      return;
    }

    cmdCallback.device.updateSourceUrl = nodes.item(0).getTextContent();
  }
}
