/*
 * Loads textures whose file bytes may be stored scrambled. Each file that the asset manager hands
 * to loadAsync is wrapped in a handle whose readBytes restores the byte order before the standard
 * texture loader decodes it. Files that start with the 4-byte marker .tex have their remaining
 * bytes rebuilt from fixed-size blocks using channelOrder, and any other file passes through
 * unchanged.
 */
package com.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

public   class EncryptedTextureLoader extends TextureLoader {

    public static final int [] channelOrder = {2,0,4,1,3};
    
    public EncryptedTextureLoader(FileHandleResolver resolver) {
		super(resolver);
	
	}
    
    LoaderLock lock = new LoaderLock();
    
    @Override
    public void loadAsync(AssetManager manager, String fileName,
    		FileHandle file, TextureParameter parameter) {   
    	
    	EncryptedFileHandle handle = new EncryptedFileHandle(file, channelOrder);
    	// Only readBytes and the two name methods are overridden, so the reordering applies only
    	// when the parent loader reads the image through readBytes.
    	super.loadAsync(manager, fileName, handle, parameter);
    }
    
    
    public class EncryptedFileHandle extends FileHandle{
    	FileHandle source;
    	int [] order ; 
    	
    	public EncryptedFileHandle(FileHandle source, int [] order) {
    		this.source = source;
    		this.order = order;
    	}
    	
    	// the file body is stored as shuffled blocks; block i goes to position order[i]
    	private byte[] decrypt(InputStream input , int [] order)throws IOException{
    		
    		// The marker has already been consumed, so the count of available bytes is taken as
    		// the length of the body.
    		int avalue = input.available();
        	byte [] data = new byte[avalue];
        	// Example: 12 body bytes and 5 order entries give a blocksize of 2, so ten bytes are
        	// placed by block and the last 2 are copied in place at offset 10.
        	int blocksize = avalue / order.length;
        	int cur = 0 ; 
        	for(int i = 0 ; i <order.length ; ++ i ){
        		cur = order[i];
        		input.read(data, cur * blocksize, blocksize);
        	}
        	int remain = avalue % order.length;
        	if(remain > 0 ){
        		input.read(data, blocksize * order.length, remain);
        	}
        	return data;
    	}

    	
    	@Override
    	public byte[] readBytes() {
    		try (InputStream input = source.read()) {
    			byte []  head = new byte[4];
    			input.read(head);
				String key = new String(head);
				if(key.equals(".tex")){
					return decrypt(input, order);
				}else{
	    			// This is a fresh read of the source, so the four header bytes are part of the
	    			// returned data.
	    			return source.readBytes();
				}
				
			} catch (Exception e) {
				// On any read failure the error is logged, and the plain file bytes are returned
				// below without reordering.
				Gdx.app.error("EncryptFileHandler", "load error file " + source.name());
				e.printStackTrace();
			} 
    		
			return source.readBytes();
    	}
    	
    	@Override
    	public String name() {
    		return source.name();
    	}
    	
    	@Override
    	public String nameWithoutExtension() {
    		return source.nameWithoutExtension();
    	}
    	
    }
    
    public static class LoaderLock{
    	
    }
}
