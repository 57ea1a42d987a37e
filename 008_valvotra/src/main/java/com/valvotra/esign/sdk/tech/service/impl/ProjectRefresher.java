package com.valvotra.esign.sdk.tech.service.impl;

import esign.utils.RefreshableConfig;

/**
 * Logs the project in again on each refresh of a v1 client, with the credentials it was made with.
 */
public class ProjectRefresher implements RefreshableConfig {

    private final ProjectLoginTask loginTask;

    public ProjectRefresher(String projectId, String projectSecret) {
        this.loginTask = new ProjectLoginTask(projectId, projectSecret);
    }

    @Override
    public void refresh() {
        loginTask.login2();
    }
}
