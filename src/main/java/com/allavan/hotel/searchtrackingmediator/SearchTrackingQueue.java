/*
 * Runs one background consumer for tracking beans held in a queue bounded at 2000. The consumer
 * loops forever: it raises a hotel alert when 1995 or more beans wait, blocks on take, passes each
 * bean to the process method of that bean's own SearchStages, and closes all database connections
 * after every item, failed or not, logging failures and carrying on.
 */
package com.allavan.hotel.searchtrackingmediator;

import com.allavan.accounts.util.DatabaseUtil;
import com.allavan.accounts.util.SystemAlertHandler;
import com.allavan.hotel.searchtrackingbean.SearchStages;
import com.allavan.hotel.searchtrackingbean.SearchTrackingBean;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

public class SearchTrackingQueue {

	private static final Logger log = Logger.getLogger(SearchTrackingQueue.class);

	public static BlockingQueue<SearchTrackingBean> trackingQueue;

	static{
		processQueue();
		trackingQueue = new LinkedBlockingQueue<>(2000);
	}

	public static void processQueue() {

		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {

				while(true){
					try{

						// Checked before every take, so the alert repeats for each item while the
						// queue stays within five of its capacity.
						if(SearchTrackingQueue.trackingQueue.size()>=1995) {
							String subject="Tracking Queue size reached threshold "+SearchTrackingQueue.trackingQueue.size();
							String body=null;

							SystemAlertHandler.sendHotelAlert(subject, body);
						}

						SearchTrackingBean searchTrackingBean = SearchTrackingQueue.trackingQueue.take();
						SearchStages searchStages = searchTrackingBean.getSearchStages();
						searchStages.process(searchTrackingBean);	
						
					}catch(Exception e){
						log.error("Error while processing tracking queue", e);
					}finally{
						DatabaseUtil.closeAllConnections();
					}
				}
			}
		});
		thread.start();
	}

}
