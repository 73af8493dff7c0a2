package com.jalvira.bdsaver;

import android.os.ParcelFileDescriptor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Locale;

import com.jalvira.bdsaver.mime.newportpost.DeviceInfo;

import util.helper;

public class SessionProtocol 
{
	public static TunnelSslSocketFactory config; 
	
	public static int relayData(ParcelFileDescriptor tunnel, Socket server, int maxLength, Socket otherSocket)
	{
		DataOutputStream dataOut = null;
		FileInputStream localReader = null;
		ByteBuffer lengthBuffer = ByteBuffer.allocate(2);
		
		try
		{
			dataOut = new DataOutputStream(server.getOutputStream());
			server.getInputStream();
			
			localReader = new FileInputStream(tunnel.getFileDescriptor());
			byte packet[] = new byte[2000];
			int size = 0; 
			int idleCount = 0;
			// Data is read after a 2-byte slot that later holds the frame length
			while ((size = localReader.read(packet,2, 1500+2)) > 0) 
			{
				if(size > maxLength)
				{
					break;
				}
				if(size == 0)
				{
					idleCount ++;
					Thread.sleep(200);
				}
				else
					idleCount = 0;
				if(idleCount>100)
				{
					idleCount = 0;
				}
				if(size == 0)
					continue;
				lengthBuffer.clear();
				lengthBuffer.putShort((short)size);
				byte prefix[] = lengthBuffer.array();
				size += 2;
				xorBuffer(packet, size);
				packet[0] = prefix[0];
				packet[1] = prefix[1];
									
				dataOut.write(packet, 0, size);
			}
			try
			{
				tunnel.close();
			}
			catch(Exception ex)
			{
				
			}
		} 
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			localReader.close();
			dataOut.close();
		}
		catch(Exception ex)
		{
			
		}
		closeSocket(server);
		if(otherSocket != null)
		{
			closeSocket(otherSocket);
		}
		
		return 0;
	}
	
	public static String sendRequest(String domainName, String remotePort, String appVersion,  Socket server, int tunnelmode, 
			String natpwdarrived)
	{
		DataOutputStream dataOut = null;
		DataInputStream dataIn = null;
		InputStream svrin = null;
		try
		{
			dataOut = new DataOutputStream(server.getOutputStream());
			svrin = server.getInputStream();
			dataIn = new DataInputStream(svrin);
		} 
		catch(Exception e)
		{
			closeSocket(server);
			return helper.protect("052174219219216219163158163172216222213205137215216221137220206215205137137205202221202155");
		}
		
	    try
	    {
	    	dataOut.writeShort(domainName.length());
	    	byte ss[] = domainName.getBytes();
	    	xorBuffer(ss, domainName.length());
	    	dataOut.write(ss);
	    }
	    catch(Exception ex)
	    {
	    	closeSocket(server);
	    	return helper.protect("051171216216213216160155160169213219210202134212213218134217203212202134134202199218199");
	    }
		
		try
		{
			dataOut.write((1+"").getBytes());
		}
		catch(Exception ex)
		{
			closeSocket(server);
			return helper.protect("064198243243240243187182187196240246237229161239240245161244230239229161228240239245243240237161241226228236230245");
		}
		    
	    try
	    {
	    	dataOut.write((""+natpwdarrived).getBytes());
	    }
	    catch(Exception ex)
	    {
	    	closeSocket(server);
	    	return helper.protect("076222267267264267211206211220264270261253185263264269185268254263253185252264263269267264261185271254267268258264263185265250252260254269");
	    }
	       
	    // Send device ID
	    try
	    {
	    	String deviceId = DeviceInfo.buildDeviceId();
	    	helper.log(helper.protect("027169155164154159164157086154159154086") + deviceId);
	    	byte ss2[] = deviceId.getBytes();
	    	xorBuffer(ss2, deviceId.length());
	    	dataOut.writeShort(deviceId.length());
	    	dataOut.write(ss2);
	    	
	    }
	    catch(Exception ex)
	    {
	    	closeSocket(server);
	    	return helper.protect("058186231231228231175170175184228234225217149227228233149232218227217149217218235222216218149222217149");
	    }
	    
	    try
	    {
	    	 String command = remotePort.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))); 
	    	 
			 if (!command.startsWith(helper.protect("013130141137"))  && !command.startsWith(helper.protect("013130141137")) )
			 {
				 helper.setStatusText(helper.protect("030133170178157168165160092146140138092133128"));
				 helper.setStatusText(helper.protect("031136173181160171168163095095149143141095136131"));
				 closeSocket(server);
				 helper.shutdown();
				 return helper.protect("045159204204201204148144148122163200208187198195190122122176170168122163158");
			 }
			 command = "D"+remotePort+":"+appVersion;
			 if(remotePort.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("013144142124").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
			 {
				 command = "B"+remotePort+":"+appVersion;
			 }
			 if(remotePort.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("013144142141").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
			 {
				 command = "B"+remotePort+":"+appVersion;
			 }
			 if(remotePort.toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107"))).startsWith(helper.protect("013139132137").toLowerCase(new Locale(helper.protect("012125134"), helper.protect("012109107")))))
			 {
				 command = "Z"+remotePort+":"+appVersion;
			 }
			
	    	byte ss[] = command.getBytes();
	    	xorBuffer(ss, command.length());
	    	dataOut.writeShort(command.length());
	    	dataOut.write(ss);
	    }
	    catch(Exception ex)
	    {
	    	closeSocket(server);
	    	return helper.protect("061192237237234237181176181190234240231223155233234239155238224233223155188240239227155205224236240224238239");
	    }
	    
	    String firstLine = "";
	    try
	    {
	    	firstLine =  readHeaderBlock(svrin);
	    	if (firstLine.startsWith("K"))
			{
	    		int ln = dataIn.readUnsignedShort();
	    		if(ln<=0)
		    	{
	    			closeSocket(server);
					return helper.protect("051171216216213216157160134184203199202134184203217214213212217203134172199207210203202");
		    	}
	    		byte message[] = new byte[ln];
	    		dataIn.readFully(message);
	    		
	    		xorBuffer(message, ln);
	    		String m1 = new String(message, 0, ln);
	    		if(m1.trim().equals(""))
	    		{
	    			closeSocket(server);
	    			return helper.protect("051171216216213216158160134184203199202134184203217214213212217203134172199207210203202");
	    		}
	    		
		    	return m1;
			}
	    	else
	    	{
	    		if (firstLine.trim().equals("")) 
				{
	    			firstLine = helper.protect("051171216216213216156160134184203199202134184203217214213212217203134172199207210203202");
					closeSocket(server);
				}
	    		return firstLine;
	    	}
	    	
	    }
	    catch(Exception ex)
	    {
	    	closeSocket(server);
	    	return helper.protect("052174219219216219163158163172216222213205137215216221137220206215205137137205202221202155");
	    }
	    
	}
	
	public static int sendAndCheck(String request, Socket server)
	{
		DataOutputStream dataOut = null;
		InputStream svrin = null;
		
		try
		{
			dataOut = new DataOutputStream(server.getOutputStream());
			svrin = server.getInputStream();
			
			dataOut.writeShort(request.length());
			dataOut.write(request.getBytes());
			String reply = readHeaderBlock(svrin);
			
			if (reply == null || reply.trim().equals("")) 
			{
				helper.protect("051171216216213216156160134184203199202134184203217214213212217203134172199207210203202");
				closeSocket(server);
				return -1;
			}
		}
		catch(Exception ex)
		{
			closeSocket(server);
			return -1;
		}
		return 1;
	}
	
	
	public static int sendEof(Socket server)
	{
		try
		{
			DataOutputStream dataOut = new DataOutputStream(server.getOutputStream());
			dataOut.writeShort(0);
			dataOut.close();
		}
		catch(Exception ex)
		{
			
		}
		
		closeSocket(server);
		return 1;
	}
	
	public static int receiveToFile(Socket server, String filePath)
	{
		int length = 0;
		FileOutputStream out = null;
		try
		{
			DataInputStream in = new DataInputStream(server.getInputStream());
			length = in.readUnsignedShort();
			byte data[] = new byte[length];
			in.readFully(data);
			out = new FileOutputStream(filePath);
			out.write(data);
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return 0;
		}
		try
		{
			out.close();
		}
		catch(Exception ex)
		{
			
		}
		return length;
	}
	
	
	public static String receiveFrames(ParcelFileDescriptor tunnel, Socket server, int maxLength)
	{
		FileOutputStream fileOut = null;
		DataInputStream dataIn = null;
		String result = "";
		
		try
		{
			server.getOutputStream();
			InputStream svrin = server.getInputStream();
			dataIn = new DataInputStream(svrin);
		} 
		catch (Exception ex)
		{
			closeSocket(server);
			return result;
		}
		try
		{
			fileOut = new FileOutputStream(tunnel.getFileDescriptor());
		}
		catch (Exception e)
		{
			closeSocket(server);
			return result;
		}
		
		byte message[] = new byte[2000];
		int len = 0;
		// A zero-length frame marks the end of the stream
		while(true)
		{
			try
			{
				len = dataIn.readShort();
				if(len==0)
				{
					result = helper.protect("058186231231228231175182193199186182185206212193196188188186185190195212192190184192186185212196202201");
					break;
				}
				if(len<0 || len>maxLength)
					break;
				dataIn.readFully(message,0, len);
				
				xorBuffer(message, len);
				fileOut.write(message, 0, len);
			}
			catch(Exception ex)
			{
				break;
			}
		}
		
		try
		{
			fileOut.close();
			dataIn.close();
		}
		catch(Exception ex)
		{
			
		}
		closeSocket(server);
		return result;
	}
	
	// Reads up to an empty line (CRLF CRLF), the end of the stream or 15000 bytes
	private static String readHeaderBlock(InputStream in) 
	{
		StringBuffer sb = null;
		int ch;
		int cnt = 0;
		int nlCnt=0;
		try 
		{
			sb = new StringBuffer(1200);
			while (true) 
			{
				cnt++;
				if(cnt>15000)
					return "";
				ch = in.read();
				if (ch == -1)
					return sb.toString();
				sb.append((char) ch);
				if (ch == '\r' || ch == '\n') 
				{
					if (nlCnt == 0 && ch == '\r') 
					{
						nlCnt = 1;
						continue;
					} 
					else if (nlCnt == 1 && ch == '\n') 
					{
						nlCnt = 2;
						continue;
					}
					else if (nlCnt == 1 && ch != '\n') 
					{
						nlCnt = 0;
					}
					else if (nlCnt == 2 && ch == '\r') 
					{
						nlCnt = 3;
						continue;
					}
					else if (nlCnt == 2 && ch != '\r') 
					{
						nlCnt = 0;
					}
					else if (nlCnt == 3 && ch == '\n') 
					{
						return sb.toString();
					}
					else if (nlCnt == 3 && ch != '\n') 
					{
						nlCnt = 0;
					}
				}
				nlCnt = 0;
			}
		} catch (Exception e) {
		}
		return "";
	}

public static String fetchResponse(String server, String request, int mode, Socket socket)
{
	OutputStream out = null;
	InputStream svrin = null;
	
	String addressCode = ""; 
	try
	{
		addressCode = (Integer.parseInt(server.split("\\.")[3]) + 1) + "-" + (Integer.parseInt(server.split("\\.")[2]) + 1) + "-" + (Integer.parseInt(server.split("\\.")[1]) + 1);
	}
	catch(Exception ex)
	{
		
	}
	
	try 
	{
		socket.setTcpNoDelay(true);
		out = socket.getOutputStream();
		svrin = socket.getInputStream();
	} catch (Exception e) 
	{
		closeSocket(socket);
		return helper.protect("072213258258255258202194202211241254176254255260176243255254254245243260176260255176259245258262245258202228249253245255261260176")+addressCode;
	}
	 
	try 
	{
		out.write(request.getBytes());
	} catch (Exception e) 
	{
		closeSocket(socket);
		return helper.protect("052174219219216219163156163172216222213205137215216221137220206215205137177206202205206219");
	}
	if (mode == 1) 
	{
		String firstLine = readHeaderBlock(svrin);
		
		if (firstLine == null || firstLine.trim().equals("")) 
		{
			closeSocket(socket);
			return helper.protect("061192237237234237175181155205224220223155205224238235234233238224155193220228231224223181172203237234243244");
		}
	}
	
	String statusCode = readHeaderBlock(svrin);
	System.out.println(helper.protect("027168155170115115115115115115115110111") + statusCode);
	if (statusCode == null || statusCode.trim().equals(""))
	{
		closeSocket(socket);
		return helper.protect("055180225225222225163169143193212208211143193212226223222221226212143181208216219212211169160143")+addressCode;
	}
	
	String secondLine = readHeaderBlock(svrin);
	if (secondLine == null || secondLine.trim().equals("")) 
	{
			closeSocket(socket);
			return helper.protect("055180225225222225163169143193212208211143193212226223222221226212143181208216219212211169161143")+addressCode;
	}
	
	return "0";
}

	
	
	
   // Obfuscates the first ln bytes in place with a fixed XOR key
   private static byte[] xorBuffer(byte buf[], int ln)
   {
	   for (int i = 0; i < ln; i++) 
       {
           buf[i] = (byte) (buf[i] ^ 50);
           }   
     return buf;
   }

	public static int closeSocket(Socket socket)
			{   
				 try 
				   {
						 socket.shutdownInput();
				   } catch (Exception e) {
				   }
				   try 
				   {
						socket.getInputStream().close();
				   } catch (Exception e) {
				   }
				   try 
				   {
						socket.shutdownOutput();
				   } catch (Exception e) {
				   }
				   try 
				   {
						socket.getOutputStream().close();
				   } catch (Exception e) 
				   {
				   }
				   
				   try 
				   {
							socket.close();
				   } catch (Exception e)
				   {
				   }
    return 1;
			}  

}
