/*
 * Wraps a DatagramSocket in one of two roles chosen by type. A host binds the given port and
 * returns the UTF-8 text of one datagram per receive call. A client uses an unbound socket and
 * sends to the address set by setAddress, at the constructor's port. Calls meant for the other
 * role do nothing, and a client must call setAddress before send.
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class UDP {
	private DatagramSocket sock;
	private DatagramPacket packet;
	private InetSocketAddress address;
	private int type = 0;
	private int port = 0;

	public static int UDP_HOST = 0;
	public static int UDP_CLIANT = 1;

	UDP(int port,int type){
		this.type = type;
		this.port = port;

		// Any other type value leaves sock null.
		if(type == UDP.UDP_HOST){
			setup(port);
		}
		if(type == UDP.UDP_CLIANT){
			setup();
		}
	}

	private void setup(int port){
		try{
			sock = new DatagramSocket(port);
			// With this 1 ms timeout, receive throws SocketTimeoutException almost at once when
			// nothing is waiting. The exception is caught and "" is returned.
			sock.setSoTimeout(1);
			System.out.println("[Success] setup");
		}catch(IOException e){
			System.out.println("[Failed] setup");
		}
	}

	private void setup(){
		try{
			sock = new DatagramSocket();
			System.out.println("[Success] setup");
		}catch(IOException e){
			System.out.println("[Failed] setup");
		}
	}

	public String receive(){
		// Only a client gets this fixed text back, since the host branch resets result to "".
		String result = "This Object is cliant,so please change source";
		if(type == UDP.UDP_HOST){
			result = "";
			if(sock == null){
				return result;
			}
			byte buf[];
		    try{
		    	// A datagram longer than 4096 bytes is cut to fit this buffer.
		    	buf = new byte[4096];
	            packet = new DatagramPacket(buf, buf.length);
				sock.receive(packet);
				// Only the getLength bytes actually received are decoded, not the whole buffer.
				result = new String(Arrays.copyOf(packet.getData(),packet.getLength()),"UTF-8");
		    }catch(IOException e){
		    	;
		    }
		}
		return result;
	}

	public void setAddress(String address){
		if(type == UDP.UDP_CLIANT){
			// The target port is the one given to the constructor.
			this.address = new InetSocketAddress(address, this.port);
		}
	}

	public void send(String message){
		if(type == UDP.UDP_CLIANT){
			try{
				byte[] data = message.getBytes("UTF-8");
				packet = new DatagramPacket(data, data.length, address);
				sock.send(packet);
			}catch(IOException e){
				;
			}
		}
	}

	public void close(){
		// sock is null when setup failed, and then nothing needs closing.
		if(sock != null){
			sock.close();
		}
	}
}
