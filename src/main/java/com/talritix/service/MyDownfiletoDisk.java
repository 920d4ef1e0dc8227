package com.talritix.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyDownfiletoDisk {

	public  interface getcurrentLength{
		void setcurrentsize(int length,boolean isonging);
	}
	private getcurrentLength length;

	public  MyDownfiletoDisk(getcurrentLength gLength){
		length=gLength;
	}

	public void downfile(String tempDir,InputStream input) throws IOException {



		OutputStream out = null;
		int temp=0;
		int DownedFileLength=0;
		try {
			out = new FileOutputStream(new File(tempDir));

			byte buffer[] = new byte[1024];
			while((temp=input.read(buffer))!=-1){
				out.write(buffer,0,temp);
				DownedFileLength+=temp;
				length.setcurrentsize(DownedFileLength,true);
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (input != null) input.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	}













}
