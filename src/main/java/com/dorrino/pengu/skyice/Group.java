/*
 * Loads one group of obstacles and pickups for the current level from a text asset, then drives it
 * through the game loop. setLife brings an object to life when the game distance matches its
 * recorded distance, and moveGroup shifts each live object left and up until it passes the left
 * edge. draw and collision act only on live objects, and collision reports the first hit against
 * the skier. isGroupend reports true once no object in the group is live.
 */
package com.dorrino.pengu.skyice;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import com.dorrino.pengu.R;
import com.dorrino.pengu.skyice.Collision.Accelerator;
import com.dorrino.pengu.skyice.Collision.Bonus;
import com.dorrino.pengu.skyice.Collision.ColContent;
import com.dorrino.pengu.skyice.Collision.Collision;
import com.dorrino.pengu.skyice.Collision.Flighter;
import com.dorrino.pengu.skyice.Collision.Protector;
import com.dorrino.pengu.skyice.Collision.Snowdrift;
import com.dorrino.pengu.skyice.Collision.Tree;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Group {
    private GameView gv;
    private int size;
    /**
     * Set by loadGroup from the number on the line after the "level" marker.
     */
    private int level;           
    /**
     * Runs parallel to collist: distance[i] is the value setLife compares against to bring
     * collist.get(i) to life. loadGroup allocates it with length size.
     */
    public int[] distance;       
    /**
     * Scratch counter used only inside isGroupend, and zero between calls.
     */
    private int collisionCount=0;
    public ArrayList<Collision> collist=new ArrayList<Collision>();
    
/*初始化图片*/
    private Bitmap bitmap_snow=null;
    private Bitmap bitmap_protector=null;
    private Bitmap bitmap_accelerator=null;
    private Bitmap bitmap_tree=null;
    private Bitmap bitmap_flighter=null;
    private Bitmap bitmap_bonus=null;
    
/*判断障碍团是否结束*/
    public boolean isGroupend(){
    	// Only the first size entries are checked. If no file was loaded, size stays 0 and the
    	// group counts as ended at once.
    	for(int i=0;i<size;i++){
    		if(collist.get(i).isLife()){
    			collisionCount++;
    		}
    	}
    	int count=this.collisionCount;
    	// The counter is reset so the next call counts from zero instead of adding to this result.
    	this.collisionCount=0;
    	return count==0;
    }
    
/*随机生成障碍团，返回要加载的障碍团文件名字*/
    public String initFileName(){
    	String FileName="group";
    	// Level 0 or above 3 gives an empty name, which means no group. Level 1 picks from
    	// group1_1..3, level 2 from group2_1..2, and level 3 always uses group3_1.
    	if(gv.getLevel()==0|| gv.getLevel()>3){   
    		FileName="";
    	}
    	else if(gv.getLevel()==1){
    		FileName=FileName+"1_";    	
    		// Math.random() is in [0,1), so the cast yields 1, 2 or 3. For example, 0.7 gives 3.1,
    		// which becomes 3 and the name "group1_3".
    		int l =(int)(Math.random()*3+1);             //取一个随机整数且满足1<=l<=3
    		if(l<=5&&l>=1){
    			FileName=FileName+String.valueOf(l);
    		}		
    	}else if(gv.getLevel()==2){
    		FileName=FileName+"2_";    		
    		int l =(int)(Math.random()*2+1);             //取一个随机整数且满足1<=l<=2
    		if(l<=2&&l>=1){
    			FileName=FileName+String.valueOf(l);
    		}    		
    	}else{
    		FileName=FileName+String.valueOf(gv.getLevel());    	    	    		
    		FileName=FileName+"_1";
    	}	
		return FileName;
    }
    
/*初始化图片*/
    public void initBitmap(){
        bitmap_snow=BitmapFactory.decodeResource(gv.getResources(),R.drawable.snowdrift);   
        bitmap_protector=BitmapFactory.decodeResource(gv.getResources(),R.drawable.protector);   
        bitmap_accelerator=BitmapFactory.decodeResource(gv.getResources(),R.drawable.accelerator);   
        bitmap_tree=BitmapFactory.decodeResource(gv.getResources(),R.drawable.tree);   
        bitmap_flighter=BitmapFactory.decodeResource(gv.getResources(),R.drawable.flighter);   
        bitmap_bonus=BitmapFactory.decodeResource(gv.getResources(),R.drawable.bonus_star);           
    }
	public Group(GameView gv,int l) throws IOException {
		this.gv=gv;	
		// The bitmaps must be decoded before loadGroup, because each object it creates is handed
		// one of them.
		initBitmap();
		String name=initFileName();
		// With an empty name nothing is loaded, so collist stays empty and size stays 0.
		if(name!=""){		
			loadGroup(name);		
			if(collist.isEmpty()){					
				Log.d("Group", "collist kong");
			}	
		}			
	}
    /*绘制函数*/
    public void draw(Canvas canvas){
		for(int i=0;i<size;i++){
			if(collist.get(i).isLife()){			
	    		collist.get(i).draw(canvas);
			}
		}
    }
    /*设置对象生死，对存在的创建生命，不存在的游戏中只需调用其碰撞即可摧毁，*/
    public void setLife(int gvdis){
    	for(int i=0;i<size;i++){
    		// This is exact equality, so an object comes to life only on a call whose gvdis equals
    		// its distance.
    		if(distance[i]==gvdis){
    			collist.get(i).setLife(true);
    			Log.d("Group_setLife",collist.get(i).getClass().getName()+" live");
    		}
    	}    	
    }
    /*检测碰撞函数,返回ColContent类的实例*/
    public ColContent collision(AdventureSky skier){   
    	ColContent cc=new ColContent();
    	// Objects are tested in file order, and the first live object that reports a hit wins.
    	for(int i=0;i<size;i++){
    		Collision temp=collist.get(i);
            if(temp.isLife()==true){   	         	
            	int a=temp.collision(skier);
            	// A nonzero code from Collision.collision means a hit. The code and the object are
            	// returned together, and null means no live object was hit.
            	if(a!=0){
            		cc.setCode(a);
            		cc.setCollision(collist.get(i));
            		Log.d("Group_Collison","collison happen!"+String.valueOf(i));
                   	return cc;	
            	}
            }
    	}
		return null;
    }

    
    
    /*初始化对象*/
    public void loadGroup(String name) throws IOException{
		try{
			AssetManager am= gv.getContext().getAssets();
			InputStream is = am.open(name);	  
		    DataInputStream br=new DataInputStream(is);   //创建一个字节输入流
		    String str=new String("");	         	  //创建一个String对象存储信息    
			Collision tempObj=null;				  //申请碰撞对象类		
		    //循环读入文件内容  		   	       	
			while((str=br.readLine())!= null){
			    if(str.equals("level")){    	        //读入level标记
					str=br.readLine();           		//下一行读入level对应数字  
					this.level=Integer.parseInt(str);	
				}		
				if(str.equals("size")){					//读入size标记
					str=br.readLine();					//下一行读入size对应数字
					this.size=Integer.parseInt(str); 
					this.collist=new ArrayList<Collision>();
					this.distance=new int[size];
					break;
				}
			}
			/* 循环读入数据 */		 	         
	        for(int i=0; i<size; i++){
	        	str=br.readLine(); 
	        	String[] sub=str.split(" ");
	        	if(sub[0].equals("Snowdrift")){		
					tempObj=new Snowdrift(gv);
					tempObj.setBitmap(bitmap_snow);	
				}            
				if(sub[0].equals("Tree")){				
					tempObj=new Tree(gv);
					tempObj.setBitmap(bitmap_tree);			
				}	
	           	if(sub[0].equals("Accelerator")){		
					tempObj=new Accelerator(gv);
					tempObj.setBitmap(bitmap_accelerator);			
				}
	          	if(sub[0].equals("Protector")){			
					tempObj=new Protector(gv);
					tempObj.setBitmap(bitmap_protector);			
				}
	        	if(sub[0].equals("Flighter")){			
					tempObj=new Flighter(gv);
					tempObj.setBitmap(bitmap_flighter);			
				}
				if(sub[0].equals("Bonus")){				//创建一个Bonus对象			
					tempObj=new Bonus(gv);	 
					if(sub[2].equals("1")){
						((Bonus) tempObj).isOnground=true;
						tempObj.setY(340);
					}
					tempObj.setBitmap(bitmap_bonus);			
				}
				collist.add(tempObj);   				//在团的list里添加对象	
				distance[i]=Integer.parseInt(sub[1]);
	        }    
	        br.close();
		}catch(NumberFormatException e1){
			e1.printStackTrace();
        }catch(IOException e2){
			e2.printStackTrace();
        }
	}

    /*移动函数*/
    public void moveGroup(){
    	for(Collision s:this.collist){
    		if(s.isLife()){
       			// Each call moves a live object 20 left and 5 up. For example, x=50 becomes 30,
       			// then 10, then -10, and the object dies on that third call.
       			s.setX(s.getX()-20);
       			s.setY(s.getY()-5);
       			if(s.getX()<0){
       				s.setLife(false);
       			}
       		}
    	}    
    }
}
