/*
 * Common base for the formatters: each keeps the service, the outgoing byte queue and the
 * DataProvider singleton, and write queues a command as its bytes followed by a separate CR LF
 * chunk.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.implementation;

import android.app.Service;

import com.welrorex.welrorex_fmbt.utils.DataProvider;
import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.IFormatter;

import java.util.concurrent.BlockingQueue;

abstract class BaseResponseParser implements IFormatter {
    static final byte[] CRLF = {0x0d, 0x0a};
    DataProvider dataProvider;
    BlockingQueue<byte[]> outputQueue;
    Service service;

    BaseResponseParser(Service service, BlockingQueue<byte[]> outputQueue) {
        dataProvider = DataProvider.getInstance();
        this.outputQueue = outputQueue;
        this.service = service;
    }

    /**
     * Without a queue nothing is sent; put waits while the queue is full, and an interrupt drops
     * whatever has not yet been queued.
     */
    public void write(final String s) {
        if (outputQueue != null) {
            try {
                this.outputQueue.put(s.getBytes());
                this.outputQueue.put(CRLF);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
