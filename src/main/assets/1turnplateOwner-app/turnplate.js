// Page side of MyActDialog's JSHook (window.android).
function draw() {
    var prizes = ['5元优惠券', '10元优惠券', '谢谢参与'];
    var i = Math.floor(Math.random() * prizes.length);
    window.android.result(String(i + 1));
    document.getElementById('msg').innerText = '结果：' + prizes[i];
}
// Called by the dialog once the share has been reported.
function showShareSuccess() {
    document.getElementById('msg').innerText = '分享成功';
}
