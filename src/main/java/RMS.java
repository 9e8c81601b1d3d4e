import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * One record store used as a stream: open(name, false) reads its first record, open(name, true)
 * starts a new one that close() writes. Arrays are stored with their length first.
 */
public class RMS {

	private String name;
	private DataInputStream in;
	private ByteArrayOutputStream bytes;
	private DataOutputStream out;

	public boolean open(String name, boolean write){
		this.name = name;
		try{
			if(write){
				bytes = new ByteArrayOutputStream();
				out = new DataOutputStream(bytes);
				return true;
			}
			RecordStore rs = RecordStore.openRecordStore(name, false);
			// Only record 1 is read. A store that does not exist makes openRecordStore throw, and
			// open returns false.
			byte[] data = rs.getRecord(1);
			rs.closeRecordStore();
			if(data == null) return false;
			in = new DataInputStream(new ByteArrayInputStream(data));
			return true;
		}catch(Exception e){
			return false;
		}
	}

	public void close(){
		try{
			if(out != null){
				out.flush();
				byte[] data = bytes.toByteArray();
				RecordStore rs = RecordStore.openRecordStore(name, true);
				// The first save adds the record, which gets id 1 in a new store; later saves
				// overwrite record 1.
				if(rs.getNumRecords() == 0)
					rs.addRecord(data, 0, data.length);
				else
					rs.setRecord(1, data, 0, data.length);
				rs.closeRecordStore();
			}
		}catch(Exception e){
		}
		in = null;
		// Both streams are dropped, so the next open starts fresh.
		out = null;
	}

	/** Reads a string, cut to at most maxLen characters. */
	public String readString(int maxLen){
		try{
			String s = in.readUTF();
			return s.length() > maxLen ? s.substring(0, maxLen) : s;
		}catch(Exception e){
			// Reading past the end or without an open stream gives "", 0 or false, so a short
			// record loads as defaults.
			return "";
		}
	}

	public int readInt(){
		try{
			return in.readInt();
		}catch(Exception e){
			return 0;
		}
	}

	public boolean readBool(){
		try{
			return in.readBoolean();
		}catch(Exception e){
			return false;
		}
	}

	/** Fills the array from the stored one; stored values past its end are skipped. */
	public void readIntArray(int[] a){
		// The stored length comes first. Missing values leave the array's old contents, and a
		// length of 0 or less reads nothing.
		int n = readInt();
		for(int i = 0; i < n; i++){
			int v = readInt();
			if(i < a.length) a[i] = v;
		}
	}

	public void readBoolArray(boolean[] a){
		int n = readInt();
		for(int i = 0; i < n; i++){
			boolean v = readBool();
			if(i < a.length) a[i] = v;
		}
	}

	public void writeString(String s){
		try{
			out.writeUTF(s);
		}catch(Exception e){
		}
	}

	public void writeInt(int v){
		try{
			out.writeInt(v);
		}catch(Exception e){
		}
	}

	public void writeBool(boolean v){
		try{
			out.writeBoolean(v);
		}catch(Exception e){
		}
	}

	public void writeIntArray(int[] a){
		writeInt(a.length);
		for(int i = 0; i < a.length; i++) writeInt(a[i]);
	}

	public void writeBoolArray(boolean[] a){
		writeInt(a.length);
		for(int i = 0; i < a.length; i++) writeBool(a[i]);
	}
}
