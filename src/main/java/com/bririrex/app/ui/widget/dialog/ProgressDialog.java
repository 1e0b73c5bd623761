/*
 * ConfirmDialog with a progress bar, progress text and a message, sized from the real screen
 * metrics. Its plain show passes 30 to ConfirmDialog.show(int). formatProgress and formatSize
 * build text such as 1.50MB/3.00MB(50%), which subclasses pass to setProgress.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.UiUtils;

public class ProgressDialog extends ConfirmDialog {
	private int maxProgress = 100;
	private int autoDismissSeconds = 30;
	private ProgressBar progressBar;
    private TextView progressText, messageView;

    View contentView;

	public ProgressDialog(Context context, int maxProgress, String message){
		super(context, "V_ProgressBar_Dialog");
		// The views must exist before setMaxProgress and setMessage use them.
		initViews();
		setMaxProgress(maxProgress);
		setMessage(message);
		
		//计算对话框尺寸
        DisplayMetrics metrics = UiUtils.getRealMetrics(context);
        // Portrait uses 93.6% of the width and 25% of the height, so 1080x1920 gives 1010 by 480.
        // Landscape uses 50% and 40%.
        if(metrics.widthPixels < metrics.heightPixels){
        	setSize((int)(metrics.widthPixels*0.936), (int)(metrics.heightPixels *0.25));
        }else {
        	setSize((int)(metrics.widthPixels*0.5), (int)(metrics.heightPixels*0.4));
		}
	}

	private void initViews() {
        contentView = getLayoutInflater().inflate(R.layout.dialog_progress, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        messageView = (TextView) contentView.findViewById(R.id.progressMessage);
        progressText = (TextView) contentView.findViewById(R.id.progressText);
    }
	
	public String formatProgress(long totalSize, long completeSize){
		StringBuilder sb = new StringBuilder();
		// A total of zero or less yields an empty string, which also avoids dividing by zero.
		if(totalSize > 0)
		sb.append(formatSize(completeSize)).append("/")
		  .append(formatSize(totalSize))
		  .append("(").append(completeSize*100/totalSize).append("%)");		
		return sb.toString();
	}
	
	public void setSize(int width, int height){
        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
	}
	
	public void setProgress(int progress, String progressMsg){
		// A value outside 0..maxProgress leaves the bar unchanged, but the text is still updated.
		if(progress >= 0 && progress <= maxProgress)
		progressBar.setProgress(progress);
		progressText.setText(progressMsg);
	}
	
	public void setMessage(String message){
		messageView.setText(message);
	}
	
	public String formatSize(long longSize){
		String strSize = null;
		// Below 1 MiB the size shows whole KB by integer division, so 1,500 bytes gives 1KB.
		if(longSize < 1048576){
			strSize = longSize/1024 + "KB";
		}else {
			float tmp = longSize/1024.0f/1024.0f;
			// Padding with zeros and then cutting after the integer digits plus three characters
			// keeps two decimals, truncated rather than rounded. For 1.5 MiB, 1.5000 becomes
			// 1.50MB.
			strSize = String.valueOf(tmp) +"000";
			strSize = strSize.substring(0, String.valueOf((int)tmp).length()+3);
			strSize += "MB";
		}
		return strSize;
	}
	
	public void setMaxProgress(int max){
		// Only 1 to 1000 is accepted; any other value keeps the current maximum.
		if(max > 0 && max < 1001){
			maxProgress = max;
			progressBar.setMax(max);
		}
	}
	
	@Override
	public void show(){
		// Passes autoDismissSeconds, fixed at 30, to ConfirmDialog.show(int).
		super.show(autoDismissSeconds);
	}
}
