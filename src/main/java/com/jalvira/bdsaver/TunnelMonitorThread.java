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
				vpnService.startTime++;

				if (vpnService.startTime == 48)
				{
					vpnService.startTime = 0;
					helper.startDnsCheck();
				}

				vpnService.lastActivity++;

				long lastModdate = new Date().getTime();
				long curTime = new Date().getTime();

				// Read the time stored at the last touch
				try
				{
					byte buf1[] = new byte[222];
					String filePath = helper.protect("022092161150154146165091145143");
					File f = new File(vpnService.getApplicationContext().getFilesDir() + filePath);
					FileInputStream fl = new FileInputStream(f);
					int len = fl.read(buf1);
					if (len > 0)
					{
						String str = new String(buf1, 0, len);
						lastModdate = Long.parseLong(str.trim());
					}

					fl.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();

				}
				vpnService.lastActivity = (curTime - lastModdate);
				vpnService.lastActivity = vpnService.lastActivity / 1000;

				helper.mainActivity.runOnUiThread(new UiUpdateTask(this));
			}
		}
		catch (Exception e)
		{

		}
	}
}
