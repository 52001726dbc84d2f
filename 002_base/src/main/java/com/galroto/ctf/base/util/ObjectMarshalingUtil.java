package com.galroto.ctf.base.util;

import com.galroto.ctf.base.SfSystemException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A simple utility class for object marshaling.
 *
 */
public class ObjectMarshalingUtil {
    
    public static byte[] marshalObject(Object o) {
        byte[] result = null;
        
        ByteArrayOutputStream byos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        
        try {
            // write the object to the byte array
            oos = new ObjectOutputStream( byos );
            oos.writeObject( o );
            oos.flush();
            
            // now that we have written the object output to the Byte Array
            // output stream, get the byte array output stream and we are done.
            
            result = byos.toByteArray();
        } catch ( IOException e ) {
            throw  new SfSystemException(e);
        } finally {
            try {
                if (oos!=null) {
                    oos.close();
                }
            } catch ( IOException e ) {
                throw new SfSystemException("error closing the outputStream",e);
            }
        }
        
        return result;
    }
    
    public static Object unmarshalObject(byte[] bytes) {
        Object o = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream( bytes ));
            o=ois.readObject();
        } catch ( IOException e ) {
            throw new SfSystemException(e);
        } catch ( ClassNotFoundException e ) {
            throw new SfSystemException(e);
        } finally {
            if ( ois != null ) {
                try {
                    ois.close();
                } catch ( IOException e ) {
                    throw new SfSystemException(e);
                }
            }
        }
        return o;
    }
    
}
