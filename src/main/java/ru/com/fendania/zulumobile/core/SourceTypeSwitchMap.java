package ru.com.fendania.zulumobile.core;

import unnamed.SourceType;

public class SourceTypeSwitchMap {
   
   /**
    * Indexed by SourceType ordinal. Each listed constant gets a fixed case number from 1 to 7, and
    * any ordinal not listed here stays 0.
    */
   public static final int[] $SwitchMap$unnamed$SourceType = new int[SourceType.values().length];
   
   static {
      // Each assignment has its own guard, so a constant missing at run time leaves its slot at 0
      // instead of making class initialization fail.
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[SourceType.GEO.ordinal()] = 1;
      }
      catch (NoSuchFieldError e) {}
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[SourceType.FILE.ordinal()] = 2;
      }
      catch (NoSuchFieldError e) {}
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[SourceType.CONTENT.ordinal()] = 3;
      }
      catch (NoSuchFieldError e) {}
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[SourceType.HTTP.ordinal()] = 4;
      }
      catch (NoSuchFieldError e) {}
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[SourceType.HTTPS.ordinal()] = 5;
      }
      catch (NoSuchFieldError e) {}
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[SourceType.SMB.ordinal()] = 6;
      }
      catch (NoSuchFieldError e) {}
      try {
         SourceTypeSwitchMap.$SwitchMap$unnamed$SourceType[SourceType.UNKNOWN.ordinal()] = 7;
      }
      catch (NoSuchFieldError e) {}
   }
}
