package com.jalvira.bdsaver;

import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import log.io.file.sink.LogSink;

import util.helper;

class TouchStartListener implements View.OnTouchListener
{
	 final MainActivity activity;
	 TouchStartListener(MainActivity activity)
    {
    	this.activity = activity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) 
    {
		helper.touched = true;
		if(helper.receiver == null)
		{
			try
			{
				IntentFilter filter = new IntentFilter(helper.protect("016145138143140138"));
				filter.addAction(helper.protect("016145138143140138"));
				activity.registerReceiver(activity.getStateReceiver(), filter);
				helper.log(helper.protect("049179204209206204131131197213210196199198196214215131213200202204214215200213200199"));
			}
			catch(Exception ex)
			{
			}
		} 
		helper.log(helper.protect("037160190180185178107174183186192175177183172189176107136107") + helper.statusText);
		helper.log("");
		helper.log("");
		helper.log(helper.protect("127300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300300"));
		helper.log("");
		helper.log("");
		LogSink.write(new StringBuilder(helper.protect("081245246227244246235240233194228251194232235240233231244194207207207207207207207207207207207207207207207207207250250207207207207207207207207207207")), helper.logTarget);
		synchronized(helper.balanceLock)
		{
			activity.refreshBalance();
		}
		helper.lastMessage = "";
		helper.messageShown = false;
		
		synchronized(helper.workerLock)
		{
			helper.workerNotified = true;
			helper.workerLock.notify();
		}
		
		helper.setRunning(true);
		
		synchronized(helper.resetLock)
		{
			helper.resetRequested = true;
		}
		
		helper.log(helper.protect("103281324322323239291318324306311308307239305328239277312317310308321239253253253253253253253253253253253253253253253253253253253253253253253253253253253253253253253253253253253253253253253253"));
		
		// Remember the time of this touch
		try
		{
			String filePath = helper.protect("022092161150154146165091145143");
			File file = new File(activity.getApplicationContext().getFilesDir()+filePath);
			FileOutputStream out = new FileOutputStream(file);
			out.write((new Date().getTime()+"").getBytes()); 
			helper.log(helper.protect("024135162153164153158151080093080")+ (new Date().getTime()));
			out.close();
		}
		catch(Exception ex)
		{
			
		}
		
			        return false;
    	}
}
