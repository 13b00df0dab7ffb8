// Stand-in for Cordova 2.x's cordova.js (no registry serves Cordova 2.x): the page's half of
// the bridge to CordovaActivity's _cordovaNative.
var cordova = {
    callbackId: 0,
    callbacks: {},
    exec: function (success, fail, service, action, args) {
        var id = service + cordova.callbackId++;
        cordova.callbacks[id] = { success: success, fail: fail };
        _cordovaNative.exec(service, action, id, JSON.stringify(args || []));
    },
    callbackFromNative: function (id, ok, message) {
        var callback = cordova.callbacks[id];
        if (callback) {
            (ok ? callback.success : callback.fail)(message);
        }
    }
};
