package com.priratia.css.storage.notice;

/**
 * An empty class with no fields or methods.
 */
public class NoticeJson   {
   
}
