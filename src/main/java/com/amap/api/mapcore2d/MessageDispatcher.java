package com.amap.api.mapcore2d;

import java.util.concurrent.CopyOnWriteArrayList;

class MessageDispatcher {
    Host host;
    /**
     * Copy-on-write lets addListener run while another thread iterates the listeners, at the cost
     * of copying the array on each add.
     */
    private CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<MapMessage> messages = new CopyOnWriteArrayList<>();
    
    public MessageDispatcher(Host host) { this.host = host; }
    
    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }
}
