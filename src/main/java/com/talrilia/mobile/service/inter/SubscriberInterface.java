/*
 * Declares login by name, id and push id, and logout by id.
 */
package com.talrilia.mobile.service.inter;

public interface SubscriberInterface {
    public Boolean login(String talriliaName, long talriliaId, String pushId);

    public void logout(long talriliaId);
}
