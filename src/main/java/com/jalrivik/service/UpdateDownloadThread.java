/*
 * Background thread whose run calls restartDownload on its UpdataService.
 */
package com.jalrivik.service;

class UpdateDownloadThread extends Thread {
    final UpdataService service;

    UpdateDownloadThread(UpdataService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        service.restartDownload();
    }
}
