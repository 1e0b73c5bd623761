/*
 * defaultValue seeds the type of new TrafficEvent and VTraEventLocation objects; since it is not
 * final, reassigning it affects only objects created afterwards.
 */
package com.bririrex.app.sdk.bz.report.model;

public class TrafficEventType {
    
    public static int defaultValue = 0;
    
    // 类型值与编码相同，原样返回
    public static int toCode(int type){
        return  type;
    }
    
    // 编码与类型值相同，原样返回
    public static int fromCode(int type){
       return type ;
    }
}
