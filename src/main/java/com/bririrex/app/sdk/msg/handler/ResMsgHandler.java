/*
 * Builds the delete request for a media item and interprets replies to media commands. The handler
 * takes its media cache from the SdkManager singleton and hands both itself and that cache to a
 * ResParser. For RES_EVENT_DEL the parser turns the MediaItem in the request into the service URL.
 * On a reply with fault number 0, a delete reply's fault number is replaced by the parsed XML
 * status. A query reply goes to the parser whole.
 */
package com.bririrex.app.sdk.msg.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.RequestHandler;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.response.StatusParser;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.xml.XmlMsg;

import org.json.JSONObject;

public class ResMsgHandler implements RequestHandler {
  
  /**
   * Field initializers run in textual order, so store must be assigned here before the parser
   * below receives it; swapping the two lines would pass null.
   */
  private MediaCacheManager store = SdkManager.getInstance().bizManager;
  private ResParser parser = new ResParser(this, this.store);

  @Override
  public String getRequestParams(Command cmd) {
  	return cmd.queryParams;
  }

  @Override
  public String getRequestUrl(Command cmd, Request req) {
	 String serviceUrl = "";

    switch (cmd) {
    case RES_EVENT_DEL:
      // For RES_EVENT_DEL, req.extra must be a MediaItem, or the cast throws ClassCastException.
      MediaItem res = (MediaItem) req.extra;
      serviceUrl = (String) this.parser.buildCommandString(res);
      break;

    default:
      break;
    }

    return serviceUrl;
  }

  @Override
  public void onParsed(Device device, Object obj, JSONObject jsonObject) {
    // obj must be a Command; any other type throws ClassCastException.
    Command cmd = (Command) obj;

    switch (cmd) {
    default:
      break;
    }
  }

  @Override
  public void onResponse(Command command, Response cmdCallback) {
    if (cmdCallback.faultNo != 0) {
      Logger.d("ResMsgHandler", "faultNo:" + cmdCallback.faultNo);
      return;
    }

    switch (command) {
    
    case RES_EVENT_DEL:
    	// The delete outcome comes from the device's XML status rather than the transport result.
    	cmdCallback.faultNo = StatusParser.parseStatus((XmlMsg) cmdCallback);
    	break;
    	
    case RES_EVENT_QUERY:
      this.parser.parseResponse(cmdCallback);
      break;
    default:
    	break;
    }
  }
}
