/*
 * Wraps an Android Handler so that its message queue holds only weak references to posted work and
 * to the callback, while this object keeps the strong ones. Each posted Runnable gets a TaskNode
 * in a lock-guarded doubly linked list anchored at head; the queue receives the node's
 * WeakRunnable, which unlinks the node and runs the task if it is still reachable. Posted tasks
 * stay reachable through this object, and once it is unreachable they can be collected and pending
 * posts then do nothing. Messages go straight to the inner handler.
 */
package com.calrilin.shangcheng.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WeakHandler {
    private final Handler.Callback callback; 

    private final WeakCallbackHandler handler; 
    /**
     * One lock shared by head and every node; head is a sentinel with no runnable, and head.prev
     * is the most recently posted node.
     */
    private Lock lock = new ReentrantLock();  final TaskNode head = new TaskNode(lock, null);

    public WeakHandler() { 
        this.callback = null;   
        this.handler = new WeakCallbackHandler(); 
    }

    public WeakHandler(Handler.Callback callback) { 
        this.callback = callback;  
        // The field keeps the callback strongly reachable; the handler sees it only through a weak
        // reference.
        this.handler = new WeakCallbackHandler(new WeakReference<Handler.Callback>(callback)); 
    }

    public final boolean post(Runnable r) { 
       return handler.post(wrap(r)); 
    }

    public final boolean postDelayed(Runnable r, long delayMillis) { 
        return handler.postDelayed(wrap(r), delayMillis); 
    }


    /**
     * Removes the pending post of r, if any.
     */
    public final void removeCallbacks(Runnable r) {
        // Only the newest pending post of r is found and cancelled; if r was posted twice, the
        // earlier post stays queued.
        WeakRunnable runnable = head.remove(r);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public final boolean sendMessage(Message m) { 
        return handler.sendMessage(m); 
    }

    public final boolean sendEmptyMessage(int what) { 
        return handler.sendEmptyMessage(what); 
    }

    private WeakRunnable wrap(Runnable r) { 
        if (r == null) { 
        throw new NullPointerException("Runnable can't be null"); 
      } 
        // The node is linked before its wrapper goes to the handler, so the list keeps the
        // runnable alive while it waits.
        final TaskNode node = new TaskNode(lock, r);  
        head.insert(node);  
        return node.wrapper; 
    }

    /**
     * Linked list node holding a strong reference to a posted Runnable.
     */
    static class TaskNode { 
        TaskNode prev; 
        TaskNode next; 
        final Runnable runnable; 
        Lock lock; 
        final WeakRunnable wrapper;

        public TaskNode(Lock lock, Runnable runnable) { 
            this.runnable = runnable;
            this.lock = lock;     
            this.wrapper = new WeakRunnable(new WeakReference<Runnable>(runnable),new WeakReference<TaskNode>(this)); 
        }

        /**
         * Unlinks this node by joining its neighbours; on an already-unlinked node it only clears
         * null links and leaves the list unchanged.
         */
        public WeakRunnable remove() {     
            lock.lock();
            try {
             if (next != null) {                 
                next.prev = prev; 
             } 
             if (prev != null) {  
              prev.next = next;   
          }            
            next = null; 
            prev = null; 
            }finally{
                lock.unlock();
            }  
            return wrapper; 
        }

        /**
         * Unlinks the latest node posted for obj and returns its wrapper, or null.
         */
        public WeakRunnable remove(Runnable obj) {
            // ReentrantLock lets the nested remove() call take the lock again on the same thread.
            lock.lock();
            try {
                // Walks backwards from head.prev, newest first, comparing by identity rather than
                // equals.
                for (TaskNode curr = prev; curr != null; curr = curr.prev) {
                    if (curr.runnable == obj) {
                        return curr.remove();
                    }
                }
            } finally {
                lock.unlock();
            }
            return null;
        }

        /**
         * Splices candidate in just before this node: posting A then B on head gives A ⇄ B ⇄ head
         * with head.prev = B.
         */
        public void insert(TaskNode candidate) {     
            lock.lock();
            try {
                if (prev != null) {   
                prev.next = candidate;    
             }    
             candidate.prev = prev; 
             prev = candidate;      
             candidate.next = this;
            }finally{
                lock.unlock(); 
            } 
            
        } 
    }

    /**
     * A weak wrapper of custom Runnable.
     */
    static class WeakRunnable implements Runnable { 
        private final WeakReference<Runnable> runnableRef; 
        private final WeakReference<TaskNode> nodeRef;

        WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) { 
            this.runnableRef = runnableRef;     
            this.nodeRef = nodeRef; 
        }

        @Override 
        public void run() {     
            Runnable r = runnableRef.get();     
            TaskNode n = nodeRef.get();     
            // Unlinking before running drops the list's strong reference even if the task throws;
            // a cleared runnable reference means the task was collected and nothing runs.
            if (n != null) {   
            n.remove(); 
          }      
         if (r != null) {        
            r.run(); 
          } 
        } 
    }

    private static class WeakCallbackHandler extends Handler { 
        private final WeakReference<Handler.Callback> callbackRef;

        WeakCallbackHandler() { 
            callbackRef = null; 
        }

        WeakCallbackHandler(WeakReference<Handler.Callback> callbackRef) {   
            this.callbackRef = callbackRef; 
        }

        @Override 
        public void handleMessage(Message msg) { 
            // A handler built without a callback drops every message.
            if (callbackRef != null) {       
                Handler.Callback callback = callbackRef.get();            
                if (callback != null) {           
                    callback.handleMessage(msg);   
                } 
            }    
        } 
    } 
}
