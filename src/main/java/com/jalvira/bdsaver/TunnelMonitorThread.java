package com.jalvira.bdsaver;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import util.helper;

public class TunnelMonitorThread extends Thread
{
	final MyVpnService_new_SSL_HA vpnService;

	public TunnelMonitorThread(MyVpnService_new_SSL_HA vpnService)
	{
		this.vpnService = vpnService;
	}

	public void run()
	{
		try
		{
			while (true)
			{
				Thread.sleep(5000);
				helper.pingUdpServer();
				vpnService.tickCount++;

				if (vpnService.tickCount == 48)
				{
					vpnService.tickCount = 0;
					helper.startDnsCheck();
				}

				vpnService.lastActivity++;

				long lastTouchTime = new Date().getTime();
				long now = new Date().getTime();

				// Read the time stored at the last touch
				try
				{
					byte buffer[] = new byte[222];
					String filePath = helper.protect("022092161150154146165091145143");
					File file = new File(vpnService.getApplicationContext().getFilesDir() + filePath);
					FileInputStream in = new FileInputStream(file);
					int len = in.read(buffer);
					if (len > 0)
					{
						String str = new String(buffer, 0, len);
						lastTouchTime = Long.parseLong(str.trim());
					}

					in.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();

				}
				vpnService.lastActivity = (now - lastTouchTime);
				vpnService.lastActivity = vpnService.lastActivity / 1000;

				helper.mainActivity.runOnUiThread(new UiUpdateTask(this));
			}
		}
		catch (Exception e)
		{

		}
	}
}
